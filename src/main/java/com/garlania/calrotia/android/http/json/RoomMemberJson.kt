package com.garlania.calrotia.android.http.json

import app.data.RoomMember
import com.google.gson.annotations.Expose
import e.e.b.f.e_2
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

    override val joinedAtDateTime: DateTime
        get() = DateTime(joinedAt)

    override val roomUuidObject: UUID
        get() = room?.uuidObject ?: throw RuntimeException("Invalid room")

    override val userUuidObject: UUID
        get() = userObject?.uuidObject ?: throw RuntimeException("Invalid user UUID")

    override val userObject: UserJson?
        get() = user

    override fun toString(): String {
        return e_2.b(this)
                .a("room.uuid", room?.uuidObject)
                .a("user.uuid", userUuidObject)
                .a("readId", readId)
                .a("joinedAt", joinedAt)
                .toString()
    }
}
