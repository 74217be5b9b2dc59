/*
 * Wraps the app's HTTP web service calls, each returning a Bolts Task: a public method builds a
 * URL through ApiConfig, builds a form or multipart body through RequestHelper (imported as
 * HttpUtils), picks one of four request builders, and passes the Request to executeRequest.
 * executeRequest makes a fresh OkHttpClient with timeouts read from resources, starts the call on
 * its own thread through executeAsync, and returns a task that only the ApiCallback holding its
 * TaskCompletionSource can complete. buildGetRequest, buildRequest and buildPutRequest send the
 * stored authAccessToken as a Bearer Authorization header, while buildPostRequestWithToken sends
 * the stored accessToken in a custom header. State shared across calls is AppPreferences and the
 * global ApiConfig.apiVersion, which some methods switch to "1" only while building a URL.
 * subscribeToRoom alone uses longer timeouts and hands back its Call inside a RoomSubscription so
 * it can be cancelled.
 */
package app.download

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import bolts.Task
import bolts.TaskCompletionSource
import com.squareup.okhttp.CacheControl
import com.squareup.okhttp.Call
import com.squareup.okhttp.Callback
import com.squareup.okhttp.FormEncodingBuilder
import com.squareup.okhttp.MultipartBuilder
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import com.garlania.calrotia.android.CalrotiaApp
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.AccessTokenJson
import com.garlania.calrotia.android.http.json.AuthAccountInfoJson
import com.garlania.calrotia.android.http.json.InvitationJson
import com.garlania.calrotia.android.http.json.MessageJson
import com.garlania.calrotia.android.http.json.PairingTokenJson
import com.garlania.calrotia.android.http.json.RoomEventJson
import com.garlania.calrotia.android.http.json.RoomJson
import com.garlania.calrotia.android.http.json.RoomSensorDataJson
import com.garlania.calrotia.android.http.json.SellerJson
import com.garlania.calrotia.android.http.json.UserJson
import app.data.AppPreferences
import app.data.MediaType
import app.data.User
import account.ui.LocaleUtils
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.util.UUID
import java.util.concurrent.TimeUnit
import app.download.RequestHelper as HttpUtils

/**
 * API Client for interfacing with the CALROTIA web services.
 */
class CalrotiaApi(val context: Context) {


    companion object {
        /**
         * Prefixed to the debug-only request line that executeAsync prints.
         */
        val TAG: String = CalrotiaApi::class.java.simpleName


        /**
         * These header names are mutable and shared by every instance, so changing one affects
         * every request built afterwards.
         */
        var LANGUAGE_HEADER = "Accept-Language"
        /**
         * Sent only by buildPostRequestWithToken, and it carries the stored accessToken
         * preference.
         */
        var ACCESS_TOKEN_HEADER = "calrotia-access-token"
        /**
         * Set to "Bearer <authAccessToken>" by buildRequest, buildPutRequest and buildGetRequest,
         * and only when that token is non-empty.
         */
        var AUTH_HEADER = "Authorization"

    }


    /**
     * All four timeouts are resource integers applied with TimeUnit.SECONDS, so a resource value
     * of 30 means 30 seconds.
     */
    val connectTimeout: Int;
    val readTimeout: Int;
    /**
     * The subscription pair is applied only in subscribeToRoom; every other call uses
     * connectTimeout and readTimeout through newClient.
     */
    val subscriptionConnectTimeout: Int;
    val subscriptionReadTimeout: Int;

    /**
     * Token values are read from here each time a request is built, so a token stored after
     * construction is used by the next request built.
     */
    var preferences: AppPreferences


    /**
     * Resources are read once here, so the timeouts stay fixed for the life of this instance.
     */
    init {
        val resources: Resources = context.resources;
        connectTimeout = resources.getInteger(R.integer.http_api_connectTimeout)
        readTimeout = resources.getInteger(R.integer.http_api_readTimeout)
        subscriptionConnectTimeout = resources.getInteger(R.integer.http_api_subscription_connectTimeout)
        subscriptionReadTimeout = resources.getInteger(R.integer.http_api_subscription_readTimeout)
        preferences = AppPreferences(context)
    }

    /**
     * Task Returning Registration of Device Token.
     */
    fun registerDeviceToken(deviceToken: String): Task<Void> {
        // The try covers buildAuthHeaders, so an InvalidAlgorithmParameterException comes back as
        // a failed task instead of being thrown to the caller.
        try {
            val programBuilder =
                ApiConfig.buildApiUrl(context, "users")
                    .appendPath("me")
                    .appendPath("device_tokens")
            val url = programBuilder.build()
            // The form starts with whatever fields buildAuthHeaders adds; lang here comes from
            // getLanguageCode, while the request's language header comes from getLocaleTag.
            val form = HttpUtils.buildAuthHeaders(context)
                .add("device_token", deviceToken)
                .add("type", "FCM")
                .add("lang", LocaleUtils.getLanguageCode())
            // A non-null body makes buildRequest send this as a POST to users/me/device_tokens.
            val request = buildRequest(url, form.build())
            return executeRequest(request, Void::class.java)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

    }

    /**
     * Task Returning Current User resources.
     */
    fun fetchCurrentUser(): Task<UserJson> {
        // A GET of users/me; the language step runs after the path segments so it applies to the
        // finished path.
        val programBuilder =
            ApiConfig.buildApiUrl(context, "users")
                .appendPath("me")
                .appendLangIfUnset(preferences)
        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, UserJson::class.java)
    }

    /**
     * Task Returning the seller of the current user (the brand its support contact belongs to).
     */
    fun fetchSeller(): Task<SellerJson> {
        val programBuilder =
            ApiConfig.buildApiUrl(context, "users")
                .appendPath("me")
                .appendPath("seller")
                .appendLangIfUnset(preferences)
        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, SellerJson::class.java)
    }

    /**
     * The URL comes whole from ApiConfig rather than from buildApiUrl, so no path is added here;
     * the response is parsed as a plain JSONObject.
     */
    fun fetchServerInfo(): Task<JSONObject> {
        val url = ApiConfig.getQuaredexCitiesUrl(context)
        val request = buildGetRequest(url)
        return executeRequest(request, JSONObject::class.java)
    }

    /**
     * Execute HTTP request asynchronously using provided HTTP Client, on a
     * separate thread that reports to the provided callback.
     */
    fun executeAsync(
        client: OkHttpClient,
        request: Request,
        callback: Callback

    ): Call {
        if (CalrotiaApp.isDebug()) {
            // Debug-only message formatting; the result is not written anywhere
            if (request.method().uppercase() == "POST") {
                String.format(
                    "[POST]\n\turl: %s\n\tbody: %s",
                    request.urlString(),
                    HttpUtils.bodyToString(
                        request.body()
                    )
                )
            } else {
                String.format(
                    "[%s]\n\turl: %s",
                    request.method().uppercase(),
                    request.urlString()
                )
            }
        }

        // In debug builds, every request's method and URL goes to standard output.
        if (CalrotiaApp.isDebug()) {
            println(
                TAG + String.format(
                    "[%s]\n\turl: %s",
                    request.method().uppercase(),
                    request.urlString()
                )
            )
        }

        // The same Call is handed to the runner thread and returned, so a caller holding it can
        // cancel the request while it is running.
        val call = client.newCall(request)
        // A new thread is started for every request, so executeAsync returns at once and the
        // result arrives later through the callback.
        Thread(CallbackRunner(call, callback)).start()
        return call
    }

    /**
     * Simple RPC for getting room settings.
     */
    fun getRoomSettings(roomId: UUID): Task<JSONObject> {

        // A GET of rooms/<id>/settings; updateRoomSettings POSTs to the same path.
        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("settings")
                .appendLangIfUnset(preferences)

        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, JSONObject::class.java)
    }

    fun getUserByPairingToken(pairingToken: String): Task<UserJson> {
        // The pairing token is used as a path segment; Uri.Builder.appendPath percent-encodes it,
        // so any reserved characters in it cannot add path levels.
        val programBuilder =
            ApiConfig.buildApiUrl(context, "pairing_tokens")
                .appendPath(pairingToken)
                .appendLangIfUnset(preferences)
        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, UserJson::class.java)
    }

    fun getInvitation(invitationId: String): Task<InvitationJson> {
        val programBuilder =
            ApiConfig.buildApiUrl(context, "invitations")
                .appendPath(invitationId)
                .appendLangIfUnset(preferences)
        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, InvitationJson::class.java)
    }

    fun getRoom(roomId: UUID): Task<RoomJson> {
        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendLangIfUnset(preferences)
        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, RoomJson::class.java)
    }

    /**
     * A token the device is given during setup; the server joins the token's owner to the device's room.
     */
    fun createPairingToken(): Task<PairingTokenJson> {
        try {
            // The POST body holds only the fields from buildAuthHeaders; the server's answer is
            // parsed as PairingTokenJson.
            val url = ApiConfig.buildApiUrl(context, "pairing_tokens").build()
            val form = HttpUtils.buildAuthHeaders(context)
            val request = buildRequest(url, form.build())
            return executeRequest(request, PairingTokenJson::class.java)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }
    }

    /**
     * New auth tokens for the stored refresh token, sent like signIn.
     */
    fun fetchAuthAccountInfo(refreshToken: String): Task<AuthAccountInfoJson> {
        // Uses the auth URL base rather than the API base, the same tokens endpoint that signIn
        // posts to.
        val url = ApiConfig.buildAuthUrl(context, "tokens").build()
        // Unlike most POSTs here, the form is not started from buildAuthHeaders, so it carries
        // refresh_token alone.
        val form = FormEncodingBuilder().add("refresh_token", refreshToken)
        // buildPostRequestWithToken sends the stored accessToken header instead of a Bearer token.
        val request = buildPostRequestWithToken(url, form.build())
        return executeRequest(request, AuthAccountInfoJson::class.java)
    }

    fun createAnonymousUser(): Task<AccessTokenJson> {
        val url =
            ApiConfig.buildApiUrl(context, "users").build()
        // A new random challenge is made for every call and handed to buildHumanAuthBody along
        // with the context.
        val challenge = UUID.randomUUID()
        // No try/catch surrounds this, so anything buildHumanAuthBody throws reaches the caller
        // directly instead of becoming a failed task.
        val request = buildRequest(url, HttpUtils.buildHumanAuthBody(context, challenge))
        return executeRequest(request, AccessTokenJson::class.java)
    }

    fun getJoinedRooms(): Task<Array<RoomJson>> {

        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath("joined")
                .appendLangIfUnset(preferences)
        val url = programBuilder.build()
        val request = buildGetRequest(url)
        // The class passed must match the declared result type, since executeRequest does not
        // check that clazz and T agree.
        return executeRequest(request, Array<RoomJson>::class.java)
    }

    /**
     * RPC for retriving Calrotia Attributes.
     */
    fun getCalrotiaAttributes(roomId: UUID): Task<JSONObject> {

        // ApiConfig.apiVersion is global and read while buildApiUrl runs, so the rooms URL below
        // is built under version "1".
        ApiConfig.apiVersion = "1"
        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("calrotia_attributes")
                .appendLangIfUnset(preferences)
        // Reset to "2" whatever value it held before this call; the URL has already been built, so
        // the reset does not change it.
        ApiConfig.apiVersion = "2"
        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, JSONObject::class.java)
    }


    fun updateNickname(userId: UUID, nickname: String): Task<UserJson> {
        val form: FormEncodingBuilder
        // The form is assigned inside the try only so that a failure can return early; the
        // nickname is added after the catch.
        try {
            form = HttpUtils.buildAuthHeaders(context)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

        form.add("nickname", nickname)
        val programBuilder =
            ApiConfig.buildApiUrl(context, "users")
                .appendPath(userId.toString())

        val url = programBuilder.build()
        // POSTs to users/<userId> with the auth fields plus nickname, and parses the reply as
        // UserJson.
        val request = buildRequest(url, form.build())
        return executeRequest(request, UserJson::class.java)
    }

    /**
     * Execut Stamp Upload Asynchronously.
     */
    fun uploadStamp(roomId: UUID, stampId: UUID): Task<Void> {
        // The lowercased value is used twice: as the value of the "media" part and as the name of
        // the part holding the content.
        val mediaType = MediaType.STAMP.value.lowercase()

        try {
            val form = HttpUtils.buildFormBody(context)
                .addFormDataPart("media", mediaType)
                .addFormDataPart(mediaType, stampId.toString())
            // postMessage adds the unique_id and lang parts and sends the form to
            // rooms/<roomId>/messages.
            return postMessage(roomId, form)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

    }

    fun updateAreaSchedule(
        roomId: UUID,
        serviceId: UUID, data: JSONObject
    ): Task<JSONObject> {

        // JSONObject.getString throws JSONException when a key is missing, and nothing here
        // catches it, so the caller gets the exception. Spaces are removed from days and hours,
        // for example "1, 3, 5" becomes "1,3,5".
        val builder = HttpUtils.buildAuthHeaders(context)
            .add("prefecture_code", data.getString("prefecture_code"))
            .add("city_code", data.getString("city_code"))
            .add("days", data.getString("days").replace(" ", ""))
            .add("hours", data.getString("hours").replace(" ", ""))
        val form = builder.build()


        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("services")
                .appendPath(serviceId.toString())
                .appendPath("area_informations")
                .appendLangIfUnset(preferences)

        val url = programBuilder.build()
        // POSTs to the area_informations collection, whereas updateAreaScheduleAt PUTs to one
        // indexed entry.
        val request = buildRequest(url, form)
        return executeRequest(request, JSONObject::class.java)
    }

    fun updateAreaScheduleAt(
        roomId: UUID,
        serviceId: UUID,
        index: Int, data: JSONObject
    ): Task<JSONObject> {

        // Same fields and space stripping as updateAreaSchedule; only the path and the HTTP method
        // differ.
        val builder = HttpUtils.buildAuthHeaders(context)
            .add("prefecture_code", data.getString("prefecture_code"))
            .add("city_code", data.getString("city_code"))
            .add("days", data.getString("days").replace(" ", ""))
            .add("hours", data.getString("hours").replace(" ", ""))
        val form = builder.build()

        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("services")
                .appendPath(serviceId.toString())
                .appendPath("area_informations")
                .appendPath(index.toString())
                .appendLangIfUnset(preferences)

        val url = programBuilder.build()
        // buildPutRequest sends PUT here because the form body is never null.
        val request = buildPutRequest(url, form)
        return executeRequest(request, JSONObject::class.java)
    }

    /**
     * Build form  Request post upload new Messages.
     */
    fun postMessage(roomId: UUID, form: MultipartBuilder): Task<Void> {
        // Each call adds a new random unique_id. The caller's builder is changed in place, so
        // passing the same builder twice would add a second unique_id part.
        form.addFormDataPart("unique_id", UUID.randomUUID().toString())
        form.addFormDataPart("lang", LocaleUtils.getLanguageCode())
        // The body is built only after both extra parts are added, so they are included in it.
        val body = form.build()


        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("messages")


        val url = programBuilder.build()
        // The multipart body makes buildRequest send a POST with the Bearer header when a token is
        // stored.
        val request = buildRequest(url, body)

        // The result type is Void, so callers learn only whether the post succeeded or failed.
        return executeRequest(
            request, Void::class.java
        )
    }

    /**
     * Subscribes to the room's events newer than the given time, using the
     * longer subscription timeouts.
     */
    fun subscribeToRoom(
        roomId: UUID,
        newerThan: Long,
        count: Int

    ): RoomSubscription<Array<RoomEventJson>> {
        // Debug-only message formatting; the result is not written anywhere
        String.format("subscribeToRoom: %s newerThan=%d", roomId.toString(), newerThan)

        // newer_than and count select the events, and read is always sent as 1.
        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("subscribe")
                .appendQueryParameter("newer_than", newerThan.toString())
                .appendQueryParameter("count", count.toString())
                .appendQueryParameter("read", "1")
                .appendLangIfUnset(preferences)

        val url = programBuilder.build()
        val request = buildGetRequest(url)
        // The source is created here instead of in executeRequest because the subscription needs
        // its own client and must keep the Call.
        val s: TaskCompletionSource<Array<RoomEventJson>> = TaskCompletionSource()
        val callback = ApiCallback(s, Array<RoomEventJson>::class.java)
        // newClient sets the normal timeouts first; the next two calls replace them with the
        // subscription values.
        val client = newClient()
        client.setConnectTimeout(subscriptionConnectTimeout.toLong(), TimeUnit.SECONDS)
        client.setReadTimeout(subscriptionReadTimeout.toLong(), TimeUnit.SECONDS)
        // The returned Call is kept in the RoomSubscription so cancel() can stop the request that
        // is already running.
        val call = executeAsync(client, request, callback)
        val task = s.task
        return RoomSubscription(call, task)
    }

    /**
     * Executes the request and returns a task for its parsed response.
     */
    fun <T> executeRequest(
        request: Request,
        clazz: Class<*>
    ): Task<T> {
        // The completion source goes only to ApiCallback, so the returned task completes only when
        // that callback sets a result or error.
        val s = TaskCompletionSource<T>()
        val callback = ApiCallback(s, clazz)
        // A new client is made for every request; nothing is shared between calls.
        executeAsync(newClient(), request, callback)
        return s.task
    }

    fun newClient(): OkHttpClient {
        // Each client gets the standard connect and read timeouts in seconds; subscribeToRoom
        // overrides both afterwards.
        val client = OkHttpClient()
        client.setConnectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        client.setReadTimeout(readTimeout.toLong(), TimeUnit.SECONDS)

        return client
    }

    /**
     * Build Request with provided URL and Locale headers.
     */
    fun buildRequest(url: Uri, body: RequestBody?): Request {
        // The Accept-Language header uses the locale tag from LocaleUtils.getLocaleTag.
        val builder = Request.Builder()
        builder.url(url.toString())
        val languageCode = LocaleUtils.getLocaleTag()
        builder.addHeader(LANGUAGE_HEADER, languageCode)
        // Without a body, OkHttp's Request.Builder keeps its default method, GET; with a body, the
        // request becomes a POST.
        if (body != null) {
            builder.method("POST", body)
        }
        // An unset token reads as the empty default, so no Authorization header is added; the
        // value is read a second time below when building it.
        val accessToken = preferences.authAccessToken.get("")
        if (accessToken.length > 0) {

            val bearerToken = StringBuilder("Bearer ").append(
                preferences.authAccessToken
                    .get("")
            ).toString()
            // header() replaces any existing Authorization value, so the request never carries two
            // of them.
            builder.header(AUTH_HEADER, bearerToken)

        }

        return builder.build()
    }

    /**
     * Matches buildRequest except that a non-null body makes the request a PUT.
     */
    fun buildPutRequest(url: Uri, body: RequestBody?): Request {
        val builder = Request.Builder()
        builder.url(url.toString())
        val languageCode = LocaleUtils.getLocaleTag()
        builder.addHeader(LANGUAGE_HEADER, languageCode)
        if (body != null) {
            builder.method("PUT", body)
        }
        val accessToken = preferences.authAccessToken.get("")
        if (accessToken.length > 0) {
            val bearerToken = StringBuilder("Bearer ").append(
                preferences.authAccessToken
                    .get("")
            ).toString()
            builder.header(AUTH_HEADER, bearerToken)
        }

        return builder.build()
    }


    fun signIn(email: String, password: String): Task<AuthAccountInfoJson> {
        val builder: FormEncodingBuilder
        // Records whether terms_agreement was added, so the continuation below clears the flag
        // only in that case.
        var addTerms = false
        try {
            builder = HttpUtils.buildAuthHeaders(context)
               .add("email", email)
                .add("password", password)

            // The default is true, so when this preference has never been stored the terms
            // agreement is sent.
            val prefExists = preferences.shouldAddTermsAgreement.get(true)
            if (prefExists) {
                // The flag is cleared only once this sign-in succeeds, so the terms agreement is
                // sent again on a later attempt if this one fails.
                addTerms = true
                // Sent as the text of the stored boolean; if termsAccepted was never stored the
                // field is "false".
                builder.add("terms_agreement", "${preferences.termsAccepted.get(false)}")
            }
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

        val url = ApiConfig.buildAuthUrl(context, "tokens").build()
        // Sign-in authenticates with the stored access token in the calrotia-access-token header, not
        // with the Bearer Authorization header that buildRequest uses.
        val request = buildPostRequestWithToken(url, builder.build())
        // onSuccess runs only when the request succeeds; a failed or cancelled task skips it and
        // passes through unchanged, so the flag stays set. The continuation returns t.result, so
        // callers get the same AuthAccountInfoJson.
        return executeRequest<AuthAccountInfoJson>(request, AuthAccountInfoJson::class.java)
            .onSuccess<AuthAccountInfoJson> { t ->
                if (addTerms) preferences.shouldAddTermsAgreement.put(false)
                t.result
            }
    }


    fun resetPassword(
        email: String,
        password: String,
        token: String
    ): Task<AccessTokenJson> {
        val form: FormEncodingBuilder

        try {
            // Email, password and token are added after the fields from buildAuthHeaders.
            form = HttpUtils.buildAuthHeaders(context)
                .add("email", email)
                .add("password", password)
                .add("token", token)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError<AccessTokenJson>(e)
        }

        // Uses the API base, not the auth base, and buildRequest, so the Bearer token is sent if
        // one is stored.
        val url = ApiConfig.buildApiUrl(context, "passwords")
            .appendPath("reset")
            .build()
        val request = buildRequest(url, form.build())
        return executeRequest(request, AccessTokenJson::class.java)
    }


    fun createInvitation(roomId: UUID): Task<InvitationJson> {
        try {
            // The body holds only the auth fields; the room comes from the path
            // rooms/<roomId>/invitations.
            val form = HttpUtils.buildAuthHeaders(context)
            val programBuilder =
                ApiConfig.buildApiUrl(context, "rooms")
                    .appendPath(roomId.toString())
                    .appendPath("invitations")
            val url = programBuilder.build()
            val request = buildRequest(
                url, form.build()
            )
            return executeRequest(request, InvitationJson::class.java)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }
    }

    fun acceptInvitation(invitationId: String): Task<RoomJson> {
        val form: FormEncodingBuilder
        try {
            // Only the auth fields go in the body; the invitation id is taken from the path
            // .../invitations/<id>/accept.
            form = HttpUtils.buildAuthHeaders(context)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError<RoomJson>(e)
        }

        val programBuilder = ApiConfig.buildApiUrl(context, "invitations")
            .appendPath(invitationId)
            .appendPath("accept")

        val url = programBuilder.build()
        val request = buildRequest(url, form.build())
        // A successful accept is parsed as the joined room's RoomJson.
        return executeRequest(request, RoomJson::class.java)
    }

    fun updateRoomSettings(
        roomId: UUID,
        key: String,
        settings: String
    ): Task<JSONObject> {
        val form: RequestBody
        try {
            // Unlike nickname updates, the body is fully built inside the try, and the catch
            // returns a failed task.
            form = HttpUtils.buildAuthHeaders(context)
                .add("key", key)
                .add("settings", settings).build()

        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("settings")

        val url = programBuilder.build()
        val request = buildRequest(url, form)
        return executeRequest(request, JSONObject::class.java)
    }

    fun getAreaInformation(roomId: UUID, serviceId: UUID): Task<JSONObject> {
        // A GET of the same area_informations collection that the update methods POST to.
        val programBuilder = ApiConfig.buildApiUrl(context, "rooms")
            .appendPath(roomId.toString())
            .appendPath("services")
            .appendPath(serviceId.toString())
            .appendPath("area_informations").appendLangIfUnset(preferences)
        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, JSONObject::class.java)
    }

    fun updateServiceThreshold(
        roomId: UUID,
        serviceId: UUID, data: JSONObject
    ): Task<JSONObject> {
        // Only threshold is added to the auth fields; a missing key throws JSONException to the
        // caller.
        val form = HttpUtils.buildAuthHeaders(context)
            .add("threshold", data.getString("threshold")).build()

        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("services")
                .appendPath(serviceId.toString())
                .appendPath("area_informations").appendLangIfUnset(preferences)

        val url = programBuilder.build()
        // A POST to the collection, while updateServiceThresholdAt sends a PUT to one index.
        val request = buildRequest(url, form)
        return executeRequest(request, JSONObject::class.java)
    }

    fun updateServiceThresholdAt(
        roomId: UUID,
        serviceId: UUID,
        index: Int, data: JSONObject
    ): Task<JSONObject> {
        val form = HttpUtils.buildAuthHeaders(context)
            .add("threshold", data.getString("threshold")).build()

        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("services")
                .appendPath(serviceId.toString())
                .appendPath("area_informations")
                .appendPath(index.toString())
                .appendLangIfUnset(preferences)

        val url = programBuilder.build()
        // The index path segment and PUT are the only differences from updateServiceThreshold.
        val request = buildPutRequest(url, form)
        return executeRequest(request, JSONObject::class.java)
    }

    fun updateVoiceSettings(
        roomId: UUID,
        pitch: Int,
        volume: Int,
        speed: Int
    ): Task<JSONObject> {
        // As in getCalrotiaAttributes, version 1 is set only around building this URL and is reset to
        // 2 before the request is built.
        ApiConfig.apiVersion = "1"
        // The settings travel as one JSON text in the "voice" query parameter, not in the body;
        // Uri.Builder percent-encodes that text.
        val data = JSONObject()
            .put("pitch", pitch)
            .put("volume", volume)
            .put("speed", speed)

        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("calrotia_attributes")
                .appendPath("voice").appendLangIfUnset(preferences)
                .appendQueryParameter("voice", data.toString())
        val url = programBuilder.build()
        ApiConfig.apiVersion = "2"
        // The body holds only the auth fields, which makes the request a POST; buildAuthHeaders is
        // not wrapped in a try here.
        val request = buildRequest(url, HttpUtils.buildAuthHeaders(context).build())

        return executeRequest(request, JSONObject::class.java)
    }

    fun updateSensorNotification(roomId: UUID, user: User): Task<JSONObject> {
        // The URL is built under version "1" and the version is set back to "2" before the request
        // is made.
        ApiConfig.apiVersion = "1"
        // User type value and address each become one encoded path segment; the request is a GET
        // whose reply is parsed as JSONObject.
        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("sensor_attributes")
                .appendPath(user.userTypeEnum.value)
                .appendPath(user.address)
                .appendPath("notification").appendLangIfUnset(preferences)
        ApiConfig.apiVersion = "2"

        val url = programBuilder.build()
        val request = buildGetRequest(url)

        return executeRequest(request, JSONObject::class.java)
    }


    fun setSensorNotification(
        roomId: UUID,
        user: User,
        isOn: Boolean
    ): Task<JSONObject> {
        ApiConfig.apiVersion = "1"
        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("sensor_attributes")
                .appendPath(user.userTypeEnum.value)
                .appendPath(user.address)
                .appendPath("notification")
                .appendPath(if (isOn) "on" else "off").appendLangIfUnset(preferences)

        val url = programBuilder.build()
        ApiConfig.apiVersion = "2"
        // A POST whose body is only the auth fields.
        val request = buildRequest(url, HttpUtils.buildAuthHeaders(context).build())
        return executeRequest(request, JSONObject::class.java)
    }

    fun getRoomMessages(
        roomId: UUID,
        olderThan: Long,
        count: Int
    ): Task<Array<MessageJson>> {
        // Paging goes backwards: older_than and count choose the messages, and read is always 1.
        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("messages")
                .appendQueryParameter("older_than", olderThan.toString())
                .appendQueryParameter("count", count.toString())
                .appendQueryParameter("read", "1")
                .appendLangIfUnset(preferences)

        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, Array<MessageJson>::class.java)
    }

    fun fetchStatus(): Task<JSONObject> {
        // Like fetchServerInfo, the whole URL comes from ApiConfig and the response is parsed as a
        // JSONObject.
        val url = ApiConfig.getBosaiCitiesUrl(context)
        val request = buildGetRequest(url)
        return executeRequest(request, JSONObject::class.java)
    }

    fun updateRoom(
        roomId: UUID,
        roomName: String?,
        roomImageFile: File?
    ): Task<RoomJson> {
        val f: MultipartBuilder
        try {
            f = HttpUtils.buildFormBody(context)
            // Null or empty names are left out, so the server receives only the fields that are
            // present.
            if (roomName != null && roomName.length != 0) {
                f.addFormDataPart("name", roomName)
            }
            // When no image is given, the body holds just the buildFormBody fields and an optional
            // name.
            if (roomImageFile != null) {
                f.addFormDataPart(
                    "background_image",
                    roomImageFile.absolutePath,
                    HttpUtils.createFileBody(roomImageFile, HttpUtils.imageMimeType)
                )
            }
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

        val programBuilder = ApiConfig.buildApiUrl(context, "rooms")
            .appendPath(roomId.toString())
        val url = programBuilder.build()
        // The request is a POST to rooms/<roomId>, and the reply is parsed as the updated
        // RoomJson.
        val request = buildRequest(url, f.build())
        return executeRequest(request, RoomJson::class.java)
    }

    fun updateProfile(userName: String, iconFile: File?): Task<UserJson> {
        val f: MultipartBuilder
        try {
            // The nickname is always sent, even when empty; the icon part is added only when a
            // file is given, named after the file's name.
            f = HttpUtils.buildFormBody(context)
                .addFormDataPart("nickname", userName)
            if (iconFile != null) {
                f.addFormDataPart(
                    "icon",
                    iconFile.name,
                    HttpUtils.createFileBody(iconFile, HttpUtils.imageMimeType)
                )
            }
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

        val programBuilder =
            ApiConfig.buildApiUrl(context, "users")
                .appendPath("me")
        val url = programBuilder.build()
        val request = buildRequest(url, f.build())
        return executeRequest(request, UserJson::class.java)
    }

    fun deactivateService(roomId: UUID, serviceId: UUID): Task<JSONObject> {
        // A POST to .../services/<serviceId>/deactivate; buildAuthHeaders here is outside any try.
        val programBuilder = ApiConfig.buildApiUrl(context, "rooms")
            .appendPath(roomId.toString())
            .appendPath("services")
            .appendPath(serviceId.toString())
            .appendPath("deactivate")
        val url = programBuilder.build()
        val form = HttpUtils.buildAuthHeaders(context)
        val request = buildRequest(
            url, form.build()
        )
        return executeRequest(request, JSONObject::class.java)
    }

    fun removeRoomMember(roomId: UUID, userId: UUID): Task<Void> {
        try {
            // The member is removed by POSTing to a delete segment, not with an HTTP DELETE.
            val programBuilder =
                ApiConfig.buildApiUrl(context, "rooms")
                    .appendPath(roomId.toString())
                    .appendPath("members")
                    .appendPath(userId.toString())
                    .appendPath("delete")
            val url = programBuilder.build()
            val builder = HttpUtils.buildAuthHeaders(context)

            val request = buildRequest(
                url, builder.build()
            )
            return executeRequest(request, Void::class.java)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

    }

    fun updateAreaCodes(
        roomId: UUID,
        serviceId: UUID, data: JSONObject
    ): Task<JSONObject> {

        // All five values are required: getString throws JSONException to the caller when any one
        // is missing.
        val builder = HttpUtils.buildAuthHeaders(context)
            .add("region_code", data.getString("region_code"))
            .add("prefecture_code", data.getString("prefecture_code"))
            .add("city_code", data.getString("city_code"))
            .add("village_code", data.getString("village_code"))
            .add("threshold", data.getString("threshold"))

        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("services")
                .appendPath(serviceId.toString())
                .appendPath("area_informations").appendLangIfUnset(preferences)
        val url = programBuilder.build()
        // A POST to the collection; updateAreaCodesAt sends the same fields as a PUT to one index.
        val request = buildRequest(url, builder.build())
        return executeRequest(request, JSONObject::class.java)
    }

    /**
     * Used by the auth and migration endpoints. It uses the accessToken preference, not
     * authAccessToken, and adds no Bearer header.
     */
    fun buildPostRequestWithToken(url: Uri, body: RequestBody?): Request {
        val builder = Request.Builder()
        builder.url(url.toString())
        val languageCode = LocaleUtils.getLocaleTag()
        builder.addHeader(LANGUAGE_HEADER, languageCode)
        val accessToken = preferences.accessToken.get("")
        // The header is set even when no token is stored, in which case it is sent with an empty
        // value.
        builder.header(ACCESS_TOKEN_HEADER, accessToken)
        if (body != null) {
            builder.method("POST", body)
        }

        return builder.build()
    }

    fun requestEmailVerification(email: String, password: String): Task<Void> {
        try {
            // Uses the auth base with the migration path; the stored accessToken goes in the
            // custom header.
            val url = ApiConfig.buildAuthUrl(context, "migration")
                .appendPath("from_calrotia")
                .appendPath("email_verifications")
                .build()
            val form = HttpUtils.buildAuthHeaders(context)
                .add("email", email)
                .add("password", password)
            val request = buildPostRequestWithToken(url, form.build())
            return executeRequest(request, Void::class.java)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

    }

    fun migrateAccount(email: String, code: String, agree: Boolean): Task<AuthAccountInfoJson> {
        try {
            val url = ApiConfig.buildAuthUrl(context, "migration")
                .appendPath("from_calrotia")
                .appendPath("accounts")
                .build()
            val form = HttpUtils.buildAuthHeaders(context)
                .add("email", email)
                .add("pin_code", code)
                .add("terms_agreement", "" + agree)
            val request = buildPostRequestWithToken(url, form.build())
            return executeRequest(request, AuthAccountInfoJson::class.java)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

    }

    /**
     * Execute Image Upload Asynchronously.
     */
    fun uploadImage(roomId: UUID, image: File): Task<Void> {
        // A missing file fails the task at once and no request is sent.
        if (!image.exists()) {
            return Task.forError(IOException("No Image file"))
        }

        // This should match the media parameter key.
        val mediaType = MediaType.IMAGE.value.lowercase()
        try {
            // The image part is named by the media type and uses the file's name as its filename.
            val form = HttpUtils.buildFormBody(context)
                .addFormDataPart("media", mediaType)
                .addFormDataPart(
                    mediaType,
                    image.name,
                    HttpUtils.createFileBody(image, HttpUtils.imageMimeType)
                )


            return postMessage(roomId, form)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

    }

    /**
     * Execute Audio Upload Asynchronously.
     */
    fun uploadAudio(roomId: UUID, audio: File): Task<Void> {
        // As with images, a missing audio file returns a failed task before any network work.
        if (!audio.exists()) {
            return Task.forError(IOException("No audio file"))
        }

        val mediaType = MediaType.AUDIO.value.lowercase()
        try {
            val form = HttpUtils.buildFormBody(context)
                .addFormDataPart("media", mediaType)
                .addFormDataPart(
                    mediaType,
                    audio.name,
                    HttpUtils.createFileBodyByName(audio, HttpUtils.audioMimeType)
                )

            return postMessage(roomId, form)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

    }

    fun getRoomSensors(roomId: UUID): Task<JSONObject> {
        // A GET of rooms/<roomId>/sensors, parsed as a JSONObject.
        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("sensors")
                .appendLangIfUnset(preferences)
        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, JSONObject::class.java)
    }

    fun updateAreaCodesAt(
        roomId: UUID,
        serviceId: UUID,
        index: Int, data: JSONObject
    ): Task<JSONObject> {

        val builder = HttpUtils.buildAuthHeaders(context)
            .add("region_code", data.getString("region_code"))
            .add("prefecture_code", data.getString("prefecture_code"))
            .add("city_code", data.getString("city_code"))
            .add("village_code", data.getString("village_code"))
            .add("threshold", data.getString("threshold"))

        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("services")
                .appendPath(serviceId.toString())
                .appendPath("area_informations")
                .appendPath(index.toString())
                .appendLangIfUnset(preferences)
        // For index 0 the URL ends in .../area_informations/0 and the request is a PUT.
        val url = programBuilder.build()
        val request = buildPutRequest(url, builder.build())
        return executeRequest(request, JSONObject::class.java)
    }

    /**
     * Upload Text content to server.
     */
    fun uploadText(roomId: UUID, text: String): Task<Void> {
        val mediaType = MediaType.TEXT.value.lowercase()
        try {
            // The text itself is the value of the part named by the media type; no file is
            // involved.
            val form = HttpUtils.buildFormBody(context)
                .addFormDataPart("media", mediaType)
                .addFormDataPart(mediaType, text)
            return postMessage(roomId, form)
        } catch (e: InvalidAlgorithmParameterException) {
            return Task.forError(e)
        }

    }

    fun getSensorEnvironments(
        roomId: UUID,
        sensorId: UUID, limit: Long,
        offset: Long, newerThan: Long
    ): Task<Array<RoomSensorDataJson>> {
        val programBuilder =
            ApiConfig.buildApiUrl(context, "rooms")
                .appendPath(roomId.toString())
                .appendPath("sensor_environments")
                .appendPath(sensorId.toString())
                .appendLangIfUnset(preferences)

        // Each filter is added only when greater than zero, so zero or negative values are left
        // out. For example, limit 50, offset 0 and newerThan 0 send only limit=50.
        if (0 < limit) {
            programBuilder.appendQueryParameter("limit", limit.toString())
        }
        if (0 < offset) {
            programBuilder.appendQueryParameter("offset", offset.toString())
        }
        if (0 < newerThan) {
            programBuilder.appendQueryParameter("newer_than", newerThan.toString())
        }

        val url = programBuilder.build()
        val request = buildGetRequest(url)
        return executeRequest(request, Array<RoomSensorDataJson>::class.java)
    }

    /**
     * Pairs the running Call with its task; the Call is nullable, and with null, cancel() does
     * nothing and isCancelled stays false.
     */
    class RoomSubscription<T>(val call: Call?,val task: Task<T>) {
        /**
         * Returns early when already cancelled, so repeated calls cancel the Call only once.
         */
        fun cancel() {
            if (isCancelled) {
                return
            }
            val c = call
            if (null != c) {
                // Immediately interrupt the request.
                c.cancel()
            }
        }

        /**
         * Computed from the Call on each read, so it reflects a cancel made through this object or
         * directly on the Call.
         */
        val isCancelled: Boolean
            get() {
                val c = call
                return if (null != c) {
                    c.isCanceled
                } else false
            }
    }

    fun buildGetRequest(url: Uri): Request {

        val builder = Request.Builder()

        // Ask for a fresh response instead of a cached one
        val cache = CacheControl.Builder()
        cache.noCache()
         builder.cacheControl(cache.build())
        builder.url(url.toString())
                // Same language header as the POST and PUT builders; no method is set, so the
                // request is a GET.
                val languageCode = LocaleUtils.getLocaleTag()
        builder.addHeader(LANGUAGE_HEADER, languageCode)
        val accessToken = preferences.authAccessToken.get("")
        if (accessToken.length > 0) {
            // Do not send the bearer token to AWS S3 hosts
            val host = url.host
            // A host that contains amazonaws.com, such as bucket.s3.amazonaws.com, gets no
            // Authorization header. A null host, as with a relative URL, still gets the token.
            if (host == null || !host.contains("amazonaws.com")) {
                val bearerToken = StringBuilder("Bearer ").append(
                    preferences.authAccessToken
                        .get("")
                ).toString()
                builder.header(AUTH_HEADER, bearerToken)
            }
        }
        return builder.build()
    }

}
