/*
 * Lists the days of the week starting on Monday and maps each to its label string resource.
 */
package app.home.mapping.enums

import androidx.annotation.StringRes
import com.garlania.calrotia.android.R

/**
 * rawValue runs from 1 for Monday to 7 for Sunday but is not kept.
 */
enum class Weekday(rawValue: Int) {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7);

    @StringRes
    fun getLabelResId(): Int {
        return when (this) {
            MONDAY -> R.string.ui_week_monday
            TUESDAY -> R.string.ui_week_tuesday
            WEDNESDAY -> R.string.ui_week_wednesday
            THURSDAY  -> R.string.ui_week_thursday
            FRIDAY -> R.string.ui_week_friday
            SATURDAY -> R.string.ui_week_saturday
            SUNDAY -> R.string.ui_week_sunday
        }
    }


    companion object {
        /**
         * The array holds all seven days, Monday first, in declaration order.
         */
        val values = arrayOf(MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY)
    }
}
