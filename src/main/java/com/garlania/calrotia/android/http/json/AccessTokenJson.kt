package com.garlania.calrotia.android.http.json

import e.e.c.a.a_2
import java.util.UUID

class AccessTokenJson {

    @a_2
    var accessToken: String? = null

    @a_2
    var uuid: String? = null

    /**
     * Throws when uuid is null or is not a valid UUID string.
     */
    val uuidObject: UUID
        get() {
            return UUID.fromString(uuid)
        }

}
