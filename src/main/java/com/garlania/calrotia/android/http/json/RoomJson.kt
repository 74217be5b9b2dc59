/*
 * Holds a room as exposed Gson fields and adapts it to the Room interface. Its computed getters
 * turn strings and dates into Uri, DateTime and UUID values and flatten the member array into
 * lists on each access.
 */
package com.garlania.calrotia.android.http.json

import android.net.Uri
import app.data.Message2
import app.data.Room
import app.data.RoomMember
import app.data.User
import com.google.gson.annotations.Expose
import com.google.common.base.MoreObjects
import org.joda.time.DateTime
import java.util.Date
import java.util.UUID

class RoomJson : Room {

    @Expose
    var uuid: String? = null

    @Expose
    override var name = ""

    @Expose
    var updatedAt: Date? = null

    @Expose
    var backgroundImage: String? = null

    @Expose
    var members: Array<RoomMemberJson>? = null

    @Expose
    var messages: Array<MessageJson>? = null

    @Expose
    var sensors: Array<UserJson>? = null

    override val backgroundImageUri: Uri?
        get() = if (backgroundImage == null) null else Uri.parse(backgroundImage)

    /**
     * Joda treats a null Date as the current instant, so an unset updatedAt reads as now.
     */
    override val updatedAtDateTime: DateTime
        get() = DateTime(updatedAt)

    /**
     * Requires uuid to be set and well formed; otherwise UUID.fromString throws.
     */
    override val uuidObject: UUID
        get() = UUID.fromString(uuid)

    override val roomMemberUsersList: List<User>
        get() {
            val users = mutableListOf<User>()
            members?.forEach {
                // Members without a user are left out, so this list can be shorter than members.
                it.userObject?.let { user ->
                    users.add(user)
                }
            }
            return users
        }

    override val roomMembersList: List<RoomMember>
        get() {
            val roomMembers = mutableListOf<RoomMember>()
            roomMembers.addAll(members ?: arrayOf())
            return roomMembers
        }

    /**
     * The last element in array order; null when messages is null or empty.
     */
    val latestMessage: Message2?
        get() = messages?.lastOrNull()

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
                .add("uuid", uuid)
                .add("name", name)
                .add("updatedAt", updatedAt)
                .add("backgroundImage", backgroundImage)
                .add("members", members?.asList())
                .add("messages", messages)
                .add("sensors", sensors)
                .toString()
    }
}
