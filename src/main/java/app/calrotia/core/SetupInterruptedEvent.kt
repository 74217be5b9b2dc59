/*
 * Event carrying an interrupted setup's error message; two events are equal when their messages
 * are equal strings, both null included, and a null message hashes to 0 and prints as
 * errorMessage=null.
 */
package app.calrotia.core

import app.util.text.StringUtils

class SetupInterruptedEvent(val errorMessage:String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SetupInterruptedEvent

        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        return errorMessage?.hashCode() ?: 0
    }

    override fun toString(): String {
        return StringUtils.appendObjectAndString(StringUtils.newBuilderWith("SetupInterruptedEvent(errorMessage="), errorMessage, ")")
    }
}
