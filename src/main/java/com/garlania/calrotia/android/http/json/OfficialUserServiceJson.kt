/*
 * Gson holder for one service of an official account, parsing its uuid and timestamps on read and
 * treating the presence of a join time as activation.
 */
package com.garlania.calrotia.android.http.json

import com.google.common.base.MoreObjects
import com.google.gson.annotations.Expose
import org.joda.time.DateTime
import java.util.UUID

class OfficialUserServiceJson {

    @Expose
    var uuid: String? = null

    @Expose
    var createdAt: String? = null

    @Expose
    var title: String? = null

    @Expose
    var description: String? = null

    @Expose
    var joinedAt: String? = null

    @Expose
    var user: UserJson? = null

    val uuidObject: UUID
        get() {
            return UUID.fromString(uuid?.lowercase())
        }

    val createdAtDateTime: DateTime
        get() {
            return DateTime.parse(createdAt)
        }

    /**
     * The only null-tolerant date getter here: an absent joinedAt yields null instead of throwing.
     */
    val joinedAtDateTime: DateTime?
        get() {
            return if (joinedAt == null) null else DateTime.parse(joinedAt)
        }

    /**
     * True exactly when joinedAt is present. A present but malformed joinedAt throws here instead
     * of giving false.
     */
    val isActivated: Boolean
        get() {
            return joinedAtDateTime != null
        }

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
                .add("uuid", uuid)
                .add("createdAt", createdAt)
                .add("title", title)
                .add("description", description)
                .add("joinedAt", joinedAt)
                .add("user", user)
                .toString()
    }
}
