package com.garlania.calrotia.android.http.json

import e.e.b.f.e_2
import e.e.c.a.a_2
import j.c.a.b_2
import java.util.UUID

class OfficialUserServiceJson {

    @a_2
    var uuid: String? = null

    @a_2
    var createdAt: String? = null

    @a_2
    var title: String? = null

    @a_2
    var description: String? = null

    @a_2
    var joinedAt: String? = null

    @a_2
    var user: UserJson? = null

    val uuidObject: UUID
        get() {
            // Same lower-casing as OfficialUserJson. A null uuid throws.
            return UUID.fromString(uuid?.toLowerCase())
        }

    val createdAtDateTime: b_2
        get() {
            return b_2.b(createdAt)
        }

    val joinedAtDateTime: b_2?
        get() {
            // A missing joinedAt yields null instead of being parsed.
            return if (joinedAt == null) null else b_2.b(joinedAt)
        }

    /**
     * A service counts as activated once joinedAt is set. The value is parsed on every check.
     */
    val isActivated: Boolean
        get() {
            return joinedAtDateTime != null
        }

    override fun toString(): String {
        return e_2.b(this)
                .a("uuid", uuid)
                .a("createdAt", createdAt)
                .a("title", title)
                .a("description", description)
                .a("joinedAt", joinedAt)
                .a("user", user)
                .toString()
    }
}
