/*
 * Builds the app's server URLs from string resources and stored preferences, and adds access
 * tokens to them. In debug builds the stored developApiHost value, when set, replaces the API and
 * auth hosts from resources. UrlBuilder holds two Uri.Builders: the API one starts with the
 * version path and the auth one has no path. Its target field picks which one appendPath,
 * appendQueryParameter and build write to. The token helpers read the preference at each call, so
 * a stored token change takes effect on the next URL built.
 */
package app.download

import account.ui.LocaleUtils
import android.content.Context
import android.net.Uri
import app.data.AppPreferences
import com.garlania.calrotia.android.CalrotiaApp
import com.garlania.calrotia.android.R

object ApiConfig {

    /**
     * Becomes the first path segment of every apiBuilder. It is read when a UrlBuilder is
     * constructed, so a change affects only builders made afterwards.
     */
    var apiVersion: String = "2" ;

    val accessTokenParam = "access_token"
    val platformParam = "platform"
    val langParam = "lang"
    val platformAndroid = "android"


    /**
     * The stored override falls back to the resource host when it is unset; release builds ignore
     * the preference.
     */
    fun getApiHost(context: Context): String {
        return if (CalrotiaApp.isDebug()) {
            AppPreferences(context).developApiHost.get(context.getString(R.string.env_calrotiaApiHost))
        } else {
            context.getString(R.string.env_calrotiaApiHost)
        }
    }

    fun getAuthApiHost(context: Context): String {
        return if (CalrotiaApp.isDebug()) {
            AppPreferences(context).developApiHost.get(context.getString(R.string.env_calrotiaAuthApiHost))
        } else {
            context.getString(R.string.env_calrotiaAuthApiHost)
        }
    }

    fun getUpdateJsonUrl(context: Context): Uri {
        return Uri.parse(context.getResources().getString(R.string.env_update_jsonUrl))
    }

    fun getFaqUrl(context: Context): Uri {
        // The result is the FAQ URL with lang set to the current language code and platform set to
        // android appended, after any query the resource already has.
        val uriBuilder = Uri.parse(context.resources.getString(R.string.url_faq)).buildUpon()
        val uri = uriBuilder.appendQueryParameter(langParam, LocaleUtils.getLanguageCode())
                .appendQueryParameter(platformParam, ApiConfig.platformAndroid)
                .build()
        return uri
    }

    fun getStampSetsUrl(context: Context): Uri {
        // The base URL and the fixed path are joined as text, not through Uri.Builder, so the base
        // is used exactly as stored.
        return Uri.parse(String.format("%s/stamps/stamp_sets.json", context.getResources().getString(R.string.env_assetsBaseUrl)))
    }

    /**
     * The city lists come from the env settings (env_quaredexCitiesUrl, env_bosaiCitiesUrl), like
     * the other server URLs, so each build points them at its own server.
     */
    fun getQuaredexCitiesUrl(context: Context): Uri {
        return Uri.parse(context.getString(R.string.env_quaredexCitiesUrl))
    }

    fun getBosaiCitiesUrl(context: Context): Uri {
        return Uri.parse(context.getString(R.string.env_bosaiCitiesUrl))
    }

    /**
     * The path goes on the auth builder, which has no version segment. Setting target makes later
     * appendPath and build calls use the auth builder too.
     */
    fun buildAuthUrl(context: Context, path: String): UrlBuilder {
        val urlBuilder = ApiConfig.UrlBuilder(context)
        urlBuilder.authBuilder.appendPath(path)
        urlBuilder.target = urlBuilder.authBuilder
        return urlBuilder
    }

    /**
     * The target is left at its default, apiBuilder, so chained calls extend the versioned API
     * path.
     */
    fun buildApiUrl(context: Context, path: String): UrlBuilder {
        val urlBuilder = ApiConfig.UrlBuilder(context)
        urlBuilder.apiBuilder.appendPath(path)
        return urlBuilder
    }

    class UrlBuilder internal constructor(context: Context) {
        val apiBuilder: Uri.Builder = Uri.Builder()
                .scheme(context.getString(R.string.env_calrotiaApiProtocol))
                .encodedAuthority(ApiConfig.getApiHost(context))
                .path(ApiConfig.apiVersion)

        val authBuilder: Uri.Builder = Uri.Builder()
                .scheme(context.getString(R.string.env_calrotiaApiProtocol))
                .encodedAuthority(ApiConfig.getAuthApiHost(context))

        /**
         * The token is read once, here, and reused by appendLangIfUnset.
         */
        val accessToken: String = AppPreferences(context).accessToken.get("")

        /**
         * Adds access_token to the API builder only when the authAccessToken preference is empty;
         * otherwise the builder is returned unchanged.
         */
        fun appendLangIfUnset(preferences: AppPreferences): ApiConfig.UrlBuilder {
            if (preferences.authAccessToken.get("").isEmpty()) {
                apiBuilder.appendQueryParameter(ApiConfig.accessTokenParam, accessToken)
            }
            return this
        }

        /** The builder appendPath, appendQueryParameter and build work on: the auth one after buildAuthUrl. */
        internal var target: Uri.Builder = apiBuilder

        fun appendPath(path: String): ApiConfig.UrlBuilder {
            target.appendPath(path)
            return this
        }

        fun appendQueryParameter(key: String, value: String): ApiConfig.UrlBuilder {
            target.appendQueryParameter(key, value)
            return this
        }

        fun build(): Uri {
            return target.build()
        }

        /**
         * Ignores target and always builds from apiBuilder, even after buildAuthUrl.
         */
        fun buildUrl(): Uri {
            return apiBuilder.build()
        }

        fun buildAuthUrl(): Uri {
            return authBuilder.build()
        }
    }

    /**
     * When the uri already has an access_token equal to the stored token, the same uri is
     * returned. Otherwise the stored token is appended as a new query parameter.
     */
    fun addAccessTokenIfMissing(context: Context, uri: Uri): Uri {
        val _accessToken = AppPreferences(context).accessToken.get("");

        // Return the uri as is if its access token param already matches
        uri.getQueryParameter(ApiConfig.accessTokenParam)?.run {
            if (this == _accessToken) {
                return uri
            }
        }

        return uri.buildUpon()
            .appendQueryParameter(ApiConfig.accessTokenParam, _accessToken)
            .build()
    }

    /**
     * Add the external access token as the access_token query param
     */
    fun addAccessTokenParam(context: Context, uri: Uri): Uri {
        val accessToken = uri.getQueryParameter(ApiConfig.accessTokenParam)

        // The token comes from the tokyogasAccessToken preference, not accessToken, and is
        // appended whatever the uri already holds.
        val _accessToken = AppPreferences(context).tokyogasAccessToken.get("");
        return uri.buildUpon()
            .appendQueryParameter(ApiConfig.accessTokenParam, _accessToken)
            .build()
    }
}
