/*
 * Gson mapping of an auth response (account id, expiry, access and refresh tokens) using
 * snake_case JSON keys.
 */
package com.garlania.calrotia.android.http.json

import account.ui.DateUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AuthAccountInfoJson {

    @Expose
    @SerializedName("account_id")
    var accountId: Int? = null

    @Expose
    @SerializedName("exp")
    var expTs: Long? = null

    @Expose
    @SerializedName("access_token")
    var accessToken: String? = null

    @Expose
    @SerializedName("refresh_token")
    var refreshToken: String? = null

    /**
     * Returns an empty string when exp is missing. Otherwise the raw exp value goes unconverted to
     * DateUtils.formatTimestamp.
     */
    val accessTokenExpDate: String
        get() {
            val exp = expTs
            if (exp != null) {
                return DateUtils.formatTimestamp(exp)
            } else {
                return ""
            }
        }
}
