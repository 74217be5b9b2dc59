/*
 * Reports the result of a recipe update. UpdateStateRunnable with 0 is posted first; a faulted
 * task then shows the post error message, while a successful one shows the updating-start message.
 */
package app.watch.recipe

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity
import unnamed.UpdateStateRunnable

/**
 * レシピ更新時に実行されるコールバック
 */
class RecipeUpdateCallback(val activity: CalrotiaWatchSettingRecipeActivity) : Continuation<Any?, Unit> {
    override fun then(task: Task<Any?>) {
        activity.runOnUiThread(UpdateStateRunnable(0, this@RecipeUpdateCallback))
        if (task.isFaulted) {
            task.error
            activity.helper.showMessage(R.string.ui_sensor_talk_error_post, 0)
        } else {
            activity.helper.showMessage(R.string.ui_sensor_talk_updating_start, 1)
            // Only success posts state 1, so after a failure the last posted state stays 0.
            activity.runOnUiThread(UpdateStateRunnable(1, this@RecipeUpdateCallback))
        }
    }
}
