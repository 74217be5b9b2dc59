/*
 * Stores the picked hour and minute as the activity's start time, then refreshes its time texts.
 */
package app.renvalor.ui

import app.data.TimeOfDay

class RenvaLorStartTimeSelected(val owner: RenvaLorStartTimeClickListener) :
    (Int, Int) -> Unit {
    override fun invoke(hourOfDay: Int, minute: Int) {
        owner.activity.startTime = TimeOfDay(hourOfDay, minute)
        owner.activity.updateTimeTexts()
    }
}
