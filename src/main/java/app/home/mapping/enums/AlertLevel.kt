/*
 * Maps alert levels to stored numbers and to radio button ids, and back.
 */
package app.home.mapping.enums

import androidx.annotation.IdRes
import com.garlania.calrotia.android.R

/**
 * rawValue is not stored; level() gives the number instead.
 */
enum class AlertLevel(rawValue: Int) {
    NONOTIFY(0),
    WARNING(1),
    ALARM(2);

    @IdRes
    fun viewId(): Int {
        return when (this) {
            NONOTIFY -> 0
            WARNING -> R.id.radioButton_alert1
            ALARM -> R.id.radioButton_alert2
        }
    }

    /**
     * fromLevel(level()) gives back the same entry for each of the three.
     */
    fun level(): Int {
        return when (this) {
            NONOTIFY -> 0
            WARNING -> 1
            ALARM -> 2
        }
    }

    companion object {
        /**
         * Any number outside 0 to 2 gives null.
         */
        fun fromLevel(rawValue: Int): AlertLevel? {
            return when (rawValue) {
                0 -> NONOTIFY
                1 -> WARNING
                2 -> ALARM
                else -> null
            }
        }

        /**
         * Only the two radio buttons map; 0 or any other id gives null, so NONOTIFY does not
         * round-trip through viewId.
         */
        fun fromViewId(@IdRes id: Int): AlertLevel? {
            return when (id) {
                R.id.radioButton_alert1 -> WARNING
                R.id.radioButton_alert2 -> ALARM
                else -> null
            }
        }
    }
}
