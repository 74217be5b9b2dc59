/*
 * Applies the zone chosen in the time-zone picker to the schedule activity.
 */
package app.renvalor.ui

import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorScheduleActivity
import com.codetroopers.betterpickers.timezonepicker.TimeZoneInfo
import com.codetroopers.betterpickers.timezonepicker.TimeZonePickerDialogFragment

class RenvaLorTimeZoneListener(val activity: RenvaLorScheduleActivity) :
    TimeZonePickerDialogFragment.OnTimeZoneSetListener {
    /**
     * Called by the picker with the selected zone; only its ID is kept, and the rest of the
     * TimeZoneInfo is dropped.
     */
    override fun onTimeZoneSet(timeZone: TimeZoneInfo) {
        // Copies timeZone.mTzId into timeZoneId, then refreshes views so the change shows.
        activity.timeZoneId = timeZone.mTzId
        activity.updateTimeTexts()
    }
}
