/*
 * Gson holder for an access token and its UUID string, which uuidObject parses on every read.
 */
package com.garlania.calrotia.android.http.json

import com.google.gson.annotations.Expose
import java.util.UUID

class AccessTokenJson {

    @Expose
    var accessToken: String? = null

    @Expose
    var uuid: String? = null

    val uuidObject: UUID
        get() {
            return UUID.fromString(uuid)
        }

}
