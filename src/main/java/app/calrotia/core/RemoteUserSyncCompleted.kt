/*
 * ResultEvent reporting a user sync's outcome with an optional user; equality requires the same
 * exact class, the same flag and an equal user.
 */
package app.calrotia.core

import app.data.User
import app.util.text.StringUtils

class RemoteUserSyncCompleted(success:Boolean, val user: User?) : ResultEvent(success) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RemoteUserSyncCompleted

        if (success != other.success) return false
        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: success false with a user whose hash is h gives 31 * 0 + h = h.
        var result = if (success) 1 else 0
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringUtils.appendObjectAndString(StringUtils.newBuilderWith("RemoteUserSyncCompleted(success=").append(success).append(", user="), user, ")")
    }

}
