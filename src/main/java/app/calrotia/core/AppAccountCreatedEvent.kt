/*
 * Event value carrying the uuid of a created account; two events are equal exactly when their
 * uuids match, both null included, and a null uuid hashes to 0.
 */
package app.calrotia.core

import app.util.text.StringUtils
import java.util.UUID

class AppAccountCreatedEvent(val uuid:UUID?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AppAccountCreatedEvent

        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        return uuid?.hashCode() ?: 0
    }

    override fun toString(): String {
        return StringUtils.appendObjectAndString(StringUtils.newBuilderWith("AppAccountCreatedEvent(uuid="), uuid, ")")
    }

}
