/*
 * Stores the hour and minute picked for the end time on the activity, then refreshes its time
 * texts.
 */
package app.renvalor.ui

import app.data.TimeOfDay

class RenvaLorEndTimeSelected(val owner: RenvaLorEndTimeClickListener) :
    (Int, Int) -> Unit {
    override fun invoke(hourOfDay: Int, minute: Int) {
        owner.activity.endTime = TimeOfDay(hourOfDay, minute)
        owner.activity.updateTimeTexts()
    }
}
