/*
 * Time picker callback that stores the chosen hour and minute as the recipe's start time, then
 * refreshes the time labels so the screen shows the new value.
 */
package app.watch.recipe

import app.data.TimeOfDay
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class RecipeStartTimePickedCallback(val owner: StartTimeClickListener)
    : (Int, Int) -> Unit {

    override fun invoke(hour: Int, minute: Int) {
        CalrotiaWatchSettingRecipeActivity.setStartTime(owner.activity, TimeOfDay(hour, minute))

        owner.activity.updateTimeLabels()
    }

}
