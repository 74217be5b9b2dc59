package com.garlania.calrotia.android.http.json

import android.net.Uri
import e.e.b.f.e_2
import e.e.c.a.a_2
import j.c.a.b_2

class InvitationJson {

    @a_2
    var token: String? = null
        /**
         * Only code in this module can assign the token.
         */
        internal set

    @a_2
    var url: String? = null

    @a_2
    var expiresAt: String? = null

    val urlUri: Uri
        get() {
            return Uri.parse(url)
        }

    /**
     * Parsed again on every access, so expiresAtAsString and isExpired each parse expiresAt
     * separately.
     */
    val expiresAtDateTime: b_2
        get() {
            return b_2.b(expiresAt)
        }

    val expiresAtAsString: String
        get() {
            return expiresAtDateTime.a("YYYY-MM-dd HH:mm:ss")
        }

    val isExpired: Boolean
        get() {
            return expiresAtDateTime.c()
        }

    /**
     * The output includes the invitation token value.
     */
    override fun toString(): String {
        return e_2.b(this)
                .a("expiresAt", expiresAt)
                .a("url", url)
                .a("token", token).toString()
    }

}
