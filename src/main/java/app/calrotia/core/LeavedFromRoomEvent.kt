/*
 * Event value naming the left room by roomUuid; events are equal exactly when roomUuid matches,
 * both null included, and a null uuid hashes to 0 and prints as roomUuid=null.
 */
package app.calrotia.core

import app.util.text.StringUtils
import java.util.UUID

class LeavedFromRoomEvent(val roomUuid:UUID?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LeavedFromRoomEvent

        if (roomUuid != other.roomUuid) return false

        return true
    }

    override fun hashCode(): Int {
        return roomUuid?.hashCode() ?: 0
    }

    override fun toString(): String {
        return StringUtils.appendObjectAndString(StringUtils.newBuilderWith("LeavedFromRoomEvent(roomUuid="), roomUuid, ")")
    }

}
