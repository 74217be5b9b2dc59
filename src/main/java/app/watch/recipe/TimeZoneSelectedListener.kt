/*
 * Receives the zone chosen in the betterpickers time zone dialog and stores its mTzId on the
 * recipe activity through setTimeZoneId. Only after the id is stored does it call
 * refreshTimeButtons.
 */
package app.watch.recipe

import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity
import com.codetroopers.betterpickers.timezonepicker.TimeZoneInfo
import com.codetroopers.betterpickers.timezonepicker.TimeZonePickerDialogFragment

class TimeZoneSelectedListener(private val activity: CalrotiaWatchSettingRecipeActivity) : TimeZonePickerDialogFragment.OnTimeZoneSetListener {
    override fun onTimeZoneSet(timeZone: TimeZoneInfo) {
        val timeZoneId = timeZone.mTzId
        CalrotiaWatchSettingRecipeActivity.setTimeZoneId(activity, timeZoneId)
        CalrotiaWatchSettingRecipeActivity.refreshTimeButtons(activity)
    }
}
