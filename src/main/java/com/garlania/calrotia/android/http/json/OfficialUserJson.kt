package com.garlania.calrotia.android.http.json

import android.net.Uri
import e.e.b.f.e_2
import e.e.c.a.a_2
import j.c.a.b_2
import java.util.UUID

class OfficialUserJson {

    @a_2
    var uuid: String? = null

    @a_2
    var name: String? = null

    @a_2
    var description: String? = null

    @a_2
    var icon: String? = null

    @a_2
    var createdAt: String? = null

    @a_2
    var services: Array<OfficialUserServiceJson>? = null

    val uuidObject: UUID
        get() {
            // Lower-cased before parsing. A null uuid still reaches UUID.fromString and throws.
            return UUID.fromString(uuid?.toLowerCase())
        }

    val createdAtDateTime: b_2
        get() {
            return b_2.b(createdAt)
        }

    val iconUri: Uri
        get() {
            // Uri.parse throws on null, so icon must be set before reading iconUri.
            return Uri.parse(icon)
        }

    override fun toString(): String {
        return e_2.b(this)
                .a("uuid", uuid)
                .a("name", name)
                .a("description", description)
                .a("icon", icon)
                .a("createdAt", createdAt)
                .a("services", services)
                .toString()
    }

}
