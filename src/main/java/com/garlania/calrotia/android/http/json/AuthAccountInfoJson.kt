package com.garlania.calrotia.android.http.json

import account.ui.DateUtils
import e.e.c.a.a_2
import e.e.c.a.c_2

class AuthAccountInfoJson {

    @a_2
    @c_2("account_id")
    var accountId: Int? = null

    @a_2
    @c_2("exp")
    var expTs: Long? = null

    @a_2
    @c_2("access_token")
    var accessToken: String? = null

    @a_2
    @c_2("refresh_token")
    var refreshToken: String? = null

    /**
     * Gives an empty string when the expiry timestamp is missing, otherwise the DateUtils
     * formatting.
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
