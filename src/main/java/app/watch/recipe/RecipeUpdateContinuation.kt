/*
 * Bolts continuation for a recipe settings save. It posts a UI-thread runnable that hides the
 * recipe content. On failure it resets the recipe and shows a failure message; on success it shows
 * an updating message and closes the activity.
 */
package app.watch.recipe

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity

class RecipeUpdateContinuation<TTaskResult>(
    val owner: RecipeDeleteListener
) : Continuation<TTaskResult, Unit> {

    override fun then(task: Task<TTaskResult>) {
        // Only this hiding step is posted to the UI thread; the calls below run on the thread the
        // continuation is invoked on.
        owner.activity.runOnUiThread(HideRecipeContentRunnable(this))

        if (task.isFaulted) {
            // On failure the screen stays open and the activity's recipe is reset before the
            // message is shown.
            CalrotiaWatchSettingRecipeActivity.resetRecipe(owner.activity)
            val err = task.error
            owner.activity.helper.showMessage(R.string.ui_failed, 0)
        } else {
            owner.activity.helper.showMessage(R.string.ui_sensor_talk_updating_start, 0)
            owner.activity.finish()
        }
    }

}
