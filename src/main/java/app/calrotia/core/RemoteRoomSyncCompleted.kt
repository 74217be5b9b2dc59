/*
 * ResultEvent reporting a room sync's outcome together with the room, which PairingContinuation
 * leaves null on failure; equals and hashCode combine success and room.
 */
package app.calrotia.core

import app.data.Room
import app.util.text.StringUtils

class RemoteRoomSyncCompleted(success:Boolean, val room: Room?) : ResultEvent(success) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RemoteRoomSyncCompleted

        if (success != other.success) return false
        if (room != other.room) return false

        return true
    }

    override fun hashCode(): Int {
        // success contributes 1 or 0, then the result is 31 times that plus the room's hash, with
        // a null room counting as 0.
        var result = if (success) 1 else 0
        result = 31 * result + (room?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringUtils.appendObjectAndString(StringUtils.newBuilderWith("RemoteRoomSyncCompleted(success=").append(success).append(", room="), room, ")")
    }

}
