/*
 * ResultEvent carrying a success flag and an optional Pairing; equals and hashCode both use the
 * two fields, so events with equal flags and pairings act as the same key.
 */
package app.calrotia.core

import app.chat.model.Pairing
import app.util.text.StringUtils

class PairingCompletedEvent(success:Boolean, val pairing: Pairing?) : ResultEvent(success) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PairingCompletedEvent

        if (success != other.success) return false
        if (pairing != other.pairing) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: success true with a null pairing gives 31 * 1 + 0 = 31, while success false
        // gives 31 * 0 plus the pairing's hash, which is just that hash.
        var result = if (success) 1 else 0
        result = 31 * result + (pairing?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints the label CalrotiaPairingCompletedEvent, not the class name.
        return StringUtils.appendObjectAndString(StringUtils.newBuilderWith("CalrotiaPairingCompletedEvent(success=").append(success).append(", pairing="), pairing, ")")
    }

}
