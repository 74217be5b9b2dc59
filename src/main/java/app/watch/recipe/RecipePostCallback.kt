/*
 * Handles the result of posting a recipe, posting PostStateRunnable with 0 before the work and
 * with 1 after it.
 */
package app.watch.recipe

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity
import org.json.JSONObject
import unnamed.PostStateRunnable

/**
 * レシピ更新完了コールバック
 */
class RecipePostCallback(val activity: CalrotiaWatchSettingRecipeActivity) : Continuation<Any?, Unit> {
    override fun then(task: Task<Any?>) {
        activity.runOnUiThread(PostStateRunnable(0, this@RecipePostCallback))
        // When task.isFaulted is true, the post error is shown and handleResult still runs, with null.
        val result: JSONObject? = if (task.isFaulted) {
            task.error
            activity.helper.showMessage(R.string.ui_sensor_talk_error_post, 0)
            null
        } else {
            task.result as JSONObject
        }
        // A faulted task leaves result null, so setSensorJson is skipped and only the error
        // message shows, while the closing state post still runs.
        result?.let { CalrotiaWatchSettingRecipeActivity.setSensorJson(activity, it) }
        activity.runOnUiThread(PostStateRunnable(1, this@RecipePostCallback))
    }
}
