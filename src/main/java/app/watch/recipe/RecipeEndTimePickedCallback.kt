package app.watch.recipe

import app.data.TimeOfDay
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class RecipeEndTimePickedCallback(val owner: EndTimeClickListener) : Lambda(2), Function2<Int, Int, Unit> {

    /**
     * Stores the picked end time, then redraws the time views to show it.
     */
    override fun invoke(hour: Int, minute: Int) {
        owner.activity.setEndTime(TimeOfDay(hour, minute))

        owner.activity.refreshTimeViews()
    }

}
