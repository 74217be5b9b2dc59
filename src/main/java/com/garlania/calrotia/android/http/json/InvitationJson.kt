/*
 * Gson holder for an invitation whose string fields are parsed on demand into a Uri and a Joda
 * DateTime, from which the expiry checks are derived.
 */
package com.garlania.calrotia.android.http.json

import android.net.Uri
import com.google.common.base.MoreObjects
import com.google.gson.annotations.Expose
import org.joda.time.DateTime

class InvitationJson {

    @Expose
    var token: String? = null
        /**
         * Only code in this module can assign the token, while Gson still fills it by reflection.
         */
        internal set

    @Expose
    var url: String? = null

    @Expose
    var expiresAt: String? = null

    val urlUri: Uri
        get() {
            return Uri.parse(url)
        }

    /**
     * Re-parsed on every access and not null-guarded, so expiresAtAsString and isExpired fail
     * whenever expiresAt is missing or malformed.
     */
    val expiresAtDateTime: DateTime
        get() {
            return DateTime.parse(expiresAt)
        }

    val expiresAtAsString: String
        get() {
            // Formats in the offset parsed from expiresAt, with a 24-hour clock.
            return expiresAtDateTime.toString("YYYY-MM-dd HH:mm:ss")
        }

    val isExpired: Boolean
        get() {
            return expiresAtDateTime.isBeforeNow()
        }

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
                .add("expiresAt", expiresAt)
                .add("url", url)
                .add("token", token).toString()
    }

}
