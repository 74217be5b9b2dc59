/*
 * Event value wrapping a possibly null CalrotiaDevice; equals, hashCode and toString all go
 * through that one field, and a null device hashes to 0.
 */
package app.calrotia.core

import app.tasks.CalrotiaDevice
import app.util.text.StringUtils

/**
 * Equality depends on how CalrotiaDevice defines equals.
 */
class CalrotiaBleDeviceReadyEvent(val calrotiaBleDevice: CalrotiaDevice?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class check means an instance of any subclass never equals this class.
        if (javaClass != other?.javaClass) return false

        other as CalrotiaBleDeviceReadyEvent

        if (calrotiaBleDevice != other.calrotiaBleDevice) return false

        return true
    }

    override fun hashCode(): Int {
        return calrotiaBleDevice?.hashCode() ?: 0
    }

    override fun toString(): String {
        // A null device prints as calrotiaBleDevice=null.
        return StringUtils.appendObjectAndString(StringUtils.newBuilderWith("CalrotiaBleDeviceReadyEvent(calrotiaBleDevice="), calrotiaBleDevice, ")")
    }

}
