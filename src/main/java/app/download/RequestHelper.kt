/*
 * Builds the parts of API requests. It holds a shared Gson set up for the server's JSON, and form
 * or multipart bodies that carry the older access token when no OAuth2 token is stored. It also
 * builds a hashed body that identifies a human user and file upload bodies whose MIME type is
 * taken from the file. The rest gives a shortened text preview of a body and converts between
 * JSONArray and lists.
 */
package app.download

import android.content.Context
import app.data.AppPreferences
import app.data.UserType
import app.ui.MediaUtils
import account.ui.DateUtils
import account.ui.Sha1Util
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.okhttp.FormEncodingBuilder
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.MultipartBuilder
import com.squareup.okhttp.RequestBody
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.RoomEventJson
import okio.Buffer
import org.json.JSONArray
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.util.UUID

/**
 * Field naming policy: Gson uses a FieldNamingStrategy. For example, a Gson user can use a naming
 * policy to turn the JSON field name "versionNumber" into "version_number"
 */
object RequestHelper {

    private val TAG = RequestHelper::class.java.simpleName

    /**
     * Field names map between camelCase and lower_case_with_underscores, RoomEventJson uses its
     * own adapter, and dates use the pattern of DateUtils.isoFormat.
     */
    val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(RoomEventJson::class.java, RoomEventJson.TypeAdapter())
        .setDateFormat(DateUtils.isoFormat.toPattern())
        .create()

    /**
     * These are public and mutable, so a write here changes the value for every caller.
     */
    var audioMimeType = "audio/mp4"
    var imageMimeType = "image/jpeg"

    fun buildAuthHeaders(context: Context): FormEncodingBuilder {
        val prefs = AppPreferences(context)
        val headers = FormEncodingBuilder()
        var accessToken = prefs.authAccessToken.get()
        // There are three outcomes. An OAuth2 token yields an empty builder. Otherwise a stored
        // older token is added under ApiConfig.accessTokenParam. With neither token, the call
        // throws.
        if (0 < accessToken.length) {
            // An OAuth2 token needs no access token field
        } else {
            accessToken = prefs.accessToken.get()
            if (0 < accessToken.length) {
                headers.add(ApiConfig.accessTokenParam, accessToken)
            } else {
                throw InvalidAlgorithmParameterException("There is no access token")
            }
        }
        return headers
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun buildFormBody(context: Context): MultipartBuilder {
        val prefs = AppPreferences(context)
        val fb = MultipartBuilder()
        var accessToken = prefs.authAccessToken.get()
        // Uses the same token choice as buildAuthHeaders, and the FORM type is set on every path
        // that returns.
        if (0 < accessToken.length) {
            // An OAuth2 token needs no access token field
        } else {
            accessToken = prefs.accessToken.get()
            if (0 < accessToken.length) {
                fb.type(MultipartBuilder.FORM)
                fb.addFormDataPart(ApiConfig.accessTokenParam, accessToken)
            } else {
                throw InvalidAlgorithmParameterException("There is no access token")
            }
        }
        return fb.type(MultipartBuilder.FORM)
    }

    /**
     * Returns body with authorization string,
     * returns null if the hash could not be computed
     */
    fun buildHumanAuthBody(context: Context, uuid: UUID): RequestBody? {
        val random = uuid.toString()
        // The hash covers the UUID, the literal user type marker and a secret from resources,
        // joined by "|". The body carries only the UUID, the user type and the hash.
        val clearText = random + "|human|" + context
            .resources.getString(R.string.env_calrotiaSecretKey)
        var hashedString: String

        try {
            hashedString = Sha1Util.sha1Hex(clearText);
        }
        catch (e: NoSuchAlgorithmException) {
            return null
        }
        catch (e: UnsupportedEncodingException) {
            return null
        }

        return FormEncodingBuilder()
            .add("random", random)
            .add("user_type", UserType.HUMAN.toString())
            .add("hash", hashedString)
            .build()
    }

    /**
     * @param file A file to upload. Uses the MIME type found for its path if there is one,
     * else mime.
     */
    fun createFileBody(file: File, mime: String): RequestBody {
        // The type found for the path wins, and mime is used only when that lookup returns null.
        val mediaType = MediaType.parse(MediaUtils.getImageMimeType(file.absolutePath) ?: mime)
        return RequestBody.create(mediaType, file)
    }

    /**
     * @param file A file to upload. Uses a MIME type in metadata if there is one, else
     * defaultMime.
     */
    fun createFileBodyByName(file: File, defaultMime: String): RequestBody {
        // Follows the same fallback rule, but the type comes from metadata read from the file
        // rather than from its path.
        val mime = MediaUtils.readMetadataString(file.absolutePath)?: defaultMime
        val mediaType = MediaType.parse(mime)
        return RequestBody.create(mediaType, file)
    }


    fun bodyToString(body: RequestBody?): String {
        if (null == body) {
            return ""
        }
        val buffer = Buffer()
        try {
            body.writeTo(buffer)
        } catch (e: IOException) {
            return ""
        }
        val str = buffer.readUtf8()
        val maxLength = 512
        // Output is capped at 512 characters plus "...". For example, a 600-character body gives
        // its first 512 characters and "...", 515 in all. A null body or a write failure gives an
        // empty string.
        return if (str.length > maxLength) {
            str.substring(0, Math.min(maxLength, str.length)) + "..."
        } else {
            str
        }
    }


    fun <T> toList(array: JSONArray?): MutableList<T> {
        val list = ArrayList<T>()
        if (null == array) {
            return list
        }
        for (i in 0 until array.length()) {
            // opt returns null for missing entries, and those are skipped. Each remaining element
            // is cast to T without a check, so the list holds whatever types the array held.
            val obj = array.opt(i)
            if (null != obj) {
                list.add(obj as T)
            }
        }
        return list
    }

    fun <T> toJsonArray(list: List<T>?): JSONArray {
        val array = JSONArray()
        if (null == list) {
            return array
        }
        for (elm in list) {
            // Null elements are dropped, so the array can be shorter than the list, and a null
            // list gives an empty array.
            if (null != elm) {
                array.put(elm)
            }
        }
        return array
    }
}
