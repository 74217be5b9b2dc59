/*
 * Maps ten earthquake levels to stored numbers 0 to 9 and to view ids, in both directions. Above
 * LEVEL4 the number in a name differs from its stored number, because the split low and high
 * levels each take their own slot: LEVEL6_LOW is stored as 7 and shown by earthquake7. fromLevel
 * inverts level(), and fromViewId inverts viewId() for every entry, NONOTIFY included.
 */
package app.home.mapping.enums

import androidx.annotation.IdRes
import com.garlania.calrotia.android.R

enum class EarthquakeLevel(rawValue: Int) {
    NONOTIFY(0),
    LEVEL1(1),
    LEVEL2(2),
    LEVEL3(3),
    LEVEL4(4),
    LEVEL5_LOW(5),
    LEVEL5_HIGH(6),
    LEVEL6_LOW(7),
    LEVEL6_HIGH(8),
    LEVEL7(9);





    @IdRes
    fun viewId(): Int {
        return when (this) {
            NONOTIFY -> 0
            LEVEL1 -> R.id.earthquake1
            LEVEL2 -> R.id.earthquake2
            LEVEL3 -> R.id.earthquake3
            LEVEL4 -> R.id.earthquake4
            LEVEL5_LOW -> R.id.earthquake5
            LEVEL5_HIGH -> R.id.earthquake6
            LEVEL6_LOW -> R.id.earthquake7
            LEVEL6_HIGH -> R.id.earthquake8
            LEVEL7 -> R.id.earthquake9
        }
    }

    /**
     * Numbers run 0 to 9 in declaration order, so LEVEL5_HIGH is 6.
     */
    fun level(): Int {
        return when (this) {
            NONOTIFY -> 0
            LEVEL1 -> 1
            LEVEL2 -> 2
            LEVEL3 -> 3
            LEVEL4 -> 4
            LEVEL5_LOW -> 5
            LEVEL5_HIGH -> 6
            LEVEL6_LOW -> 7
            LEVEL6_HIGH -> 8
            LEVEL7 -> 9
        }
    }

    companion object {
        /**
         * Any number outside 0 to 9 gives null.
         */
        fun fromLevel(rawValue: Int): EarthquakeLevel? {
            return when (rawValue) {
                0 -> NONOTIFY
                1 -> LEVEL1
                2 -> LEVEL2
                3 -> LEVEL3
                4 -> LEVEL4
                5 -> LEVEL5_LOW
                6 -> LEVEL5_HIGH
                7 -> LEVEL6_LOW
                8 -> LEVEL6_HIGH
                9 -> LEVEL7
                else -> null
            }
        }

        /**
         * Unlike AlertLevel, 0 maps back to NONOTIFY here.
         */
        fun fromViewId(@IdRes id: Int): EarthquakeLevel? {
            return when (id) {
                0 -> NONOTIFY
                R.id.earthquake1 -> LEVEL1
                R.id.earthquake2 -> LEVEL2
                R.id.earthquake3 -> LEVEL3
                R.id.earthquake4 -> LEVEL4
                R.id.earthquake5 -> LEVEL5_LOW
                R.id.earthquake6 -> LEVEL5_HIGH
                R.id.earthquake7 -> LEVEL6_LOW
                R.id.earthquake8 -> LEVEL6_HIGH
                R.id.earthquake9 -> LEVEL7
                else -> null
            }
        }


    }
}
