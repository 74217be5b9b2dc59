package app.watch.recipe

import app.data.TimeOfDay
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class RecipeStartTimePickedCallback(val owner: StartTimeClickListener)
    : Lambda(2), Function2<Int, Int, Unit> {

    /**
     * Stores the picked start time, then redraws the time views to show it.
     */
    override fun invoke(hour: Int, minute: Int) {
        owner.activity.setStartTime(TimeOfDay(hour, minute))

        owner.activity.refreshTimeViews()
    }

}
