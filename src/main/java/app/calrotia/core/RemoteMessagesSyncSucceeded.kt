/*
 * Event carrying a room uuid and the messages fetched for it; equality compares both fields, the
 * list by List.equals, which is element-wise and order-sensitive.
 */
package app.calrotia.core

import app.data.Message2
import app.util.text.StringUtils
import java.util.UUID

class RemoteMessagesSyncSucceeded(val roomUuid:UUID?, val messages:List<Message2>?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RemoteMessagesSyncSucceeded

        if (roomUuid != other.roomUuid) return false
        if (messages != other.messages) return false

        return true
    }

    override fun hashCode(): Int {
        var result = roomUuid?.hashCode() ?: 0
        // Example: a null uuid with an empty list gives 31 * 0 + 1 = 1, since an empty list hashes
        // to 1.
        result = 31 * result + (messages?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringUtils.appendObjectAndString(StringUtils.newBuilderWith("RemoteMessagesSyncSucceeded(roomUuid=").append(roomUuid).append(", messages="), messages, ")")
    }

}
