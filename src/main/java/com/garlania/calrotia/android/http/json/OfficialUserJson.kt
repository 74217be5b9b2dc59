/*
 * Gson holder for an official account and its offered services, with getters that parse the uuid,
 * creation time and icon strings on each read.
 */
package com.garlania.calrotia.android.http.json

import android.net.Uri
import com.google.common.base.MoreObjects
import com.google.gson.annotations.Expose
import org.joda.time.DateTime
import java.util.UUID

class OfficialUserJson {

    @Expose
    var uuid: String? = null

    @Expose
    var name: String? = null

    @Expose
    var description: String? = null

    @Expose
    var icon: String? = null

    @Expose
    var createdAt: String? = null

    @Expose
    var services: Array<OfficialUserServiceJson>? = null

    /**
     * Lower-cases the string before parsing, but there is no fallback, so a missing or malformed
     * uuid makes the getter throw.
     */
    val uuidObject: UUID
        get() {
            return UUID.fromString(uuid?.lowercase())
        }

    /**
     * Parsed on every call, and the getter throws when createdAt is missing or not in ISO format.
     */
    val createdAtDateTime: DateTime
        get() {
            return DateTime.parse(createdAt)
        }

    /**
     * No null guard here, unlike joinedAtDateTime in the service type.
     */
    val iconUri: Uri
        get() {
            return Uri.parse(icon)
        }

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
                .add("uuid", uuid)
                .add("name", name)
                .add("description", description)
                .add("icon", icon)
                .add("createdAt", createdAt)
                .add("services", services)
                .toString()
    }

}
