/*
 * Watch recipes for sensors, each stored by a string label. Each recipe carries a display title, a
 * repeating flag, a list of interval values and the sensor user types it involves. Every property
 * is an exhaustive when over the constants, so a new constant won't compile until each branch list
 * is extended.
 */
package app.data

import android.content.res.Resources
import com.garlania.calrotia.android.R

enum class WatchRecipe(val label: String) {
    HUMAN_ABSENCE("human_absense"),
    LOCK_FORGETTING_OUT_THE_ROOM("lock_forgetting_out_the_room"),
    LOCK_FORGETTING_IN_THE_ROOM("lock_forgetting_in_the_room");

    companion object {
        /**
         * Exact label match; any unknown label falls back to HUMAN_ABSENCE rather than failing.
         */
        fun fromLabel(label: String): WatchRecipe {
            for (recipe in values()) {
                if (recipe.label == label) return recipe
            }
            return HUMAN_ABSENCE
        }
    }

    fun getTitle(resources: Resources): String {
        return when (this) {
            HUMAN_ABSENCE -> resources.getString(R.string.ui_sensor_watch_recipes_human_absense_title)
            LOCK_FORGETTING_OUT_THE_ROOM -> resources.getString(R.string.ui_sensor_watch_recipes_lock_forgetting_out_the_room_title)
            LOCK_FORGETTING_IN_THE_ROOM -> resources.getString(R.string.ui_sensor_watch_recipes_lock_forgetting_in_the_room_title)
        }
    }

    val isRepeating: Boolean get() {
        return when (this) {
            HUMAN_ABSENCE -> true
            LOCK_FORGETTING_OUT_THE_ROOM -> true
            LOCK_FORGETTING_IN_THE_ROOM -> false
        }
    }

    /**
     * Builds a new list on each access, so a caller may change its copy without affecting later
     * reads; the same holds for sensors.
     */
    val intervals: ArrayList<Int> get() {
        return when (this) {
            HUMAN_ABSENCE -> arrayListOf(30, 3600, 10800, 21600, 43200)
            LOCK_FORGETTING_OUT_THE_ROOM -> arrayListOf(30, 300, 900, 1800, 3600)
            LOCK_FORGETTING_IN_THE_ROOM -> arrayListOf(30, 60, 300, 600, 3000, 6000)
        }
    }

    val sensors: ArrayList<UserType> get() {
        return when (this) {
            HUMAN_ABSENCE -> arrayListOf(UserType.SENSOR_HUMAN)
            LOCK_FORGETTING_OUT_THE_ROOM -> arrayListOf(UserType.SENSOR_HUMAN, UserType.SENSOR_LOCK)
            LOCK_FORGETTING_IN_THE_ROOM -> arrayListOf(UserType.SENSOR_HUMAN, UserType.SENSOR_LOCK)
        }
    }
}
