/*
 * Holds one room membership as Gson fields and exposes it through RoomMember with defaults and
 * checks. readIdLong falls back to 0 when readId is unset, while the UUID getters throw when the
 * room or user is missing.
 */
package com.garlania.calrotia.android.http.json

import app.data.RoomMember
import com.google.gson.annotations.Expose
import com.google.common.base.MoreObjects
import org.joda.time.DateTime
import java.util.Date
import java.util.UUID

class RoomMemberJson : RoomMember {

    @Expose
    var room: RoomJson? = null

    @Expose
    var user: UserJson? = null

    @Expose
    var readId: Long? = null

    @Expose
    var joinedAt: Date? = null

    override val readIdLong: Long
        get() = readId ?: 0

    /**
     * Joda turns a null joinedAt into the current instant.
     */
    override val joinedAtDateTime: DateTime
        get() = DateTime(joinedAt)

    /**
     * A missing room throws here; a room with a bad uuid throws from RoomJson.uuidObject instead.
     */
    val roomUuidObject: UUID
        get() = room?.uuidObject ?: throw RuntimeException("Invalid room")

    override val userUuidObject: UUID
        get() = userObject?.uuidObject ?: throw RuntimeException("Invalid user UUID")

    override val userObject: UserJson?
        get() = user

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
                .add("room.uuid", room?.uuidObject)
                .add("user.uuid", user?.uuidObject)
                .add("readId", readId)
                .add("joinedAt", joinedAt)
                .toString()
    }
}
