/*
 * Orders GATT managers by signal strength, strongest first.
 */
package app.setup

import app.bluetooth.gatt.GattManager

class DescendingHeightComparator<T : GattManager> : Comparator<T> {
    override fun compare(leftOp: T, rightOp: T): Int {
        // For rssi -40 on the left and -70 on the right this gives -70 - (-40) = -30, so the left
        // one sorts first.
        return rightOp.rssi - leftOp.rssi
    }

    companion object {
        // Sorts devices by descending RSSI.
        val HEIGHT_COMPARATOR = DescendingHeightComparator<GattManager>()
    }
}
