package app.watch.recipe

import c.f_2
import c.p
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity
import org.json.JSONObject
import unnamed.PostStateRunnable

/**
 * レシピ更新完了コールバック
 */
class RecipePostCallback(private val activity: CalrotiaWatchSettingRecipeActivity) : f_2<Any?, Unit> {
    /**
     * The state runnable is posted with 0 before the result is handled and with 1 after it.
     */
    override fun a(task: p<Any?>) {
        activity.runOnUiThread(PostStateRunnable(0, this@RecipePostCallback))
        // When task.f() is true, the post error is shown and handleResult still runs, with null.
        val result: JSONObject? = if (task.f()) {
            task.a()
            activity.helper.showMessage(R.string.ui_sensor_talk_error_post, 0)
            null
        } else {
            task.b() as JSONObject
        }
        CalrotiaWatchSettingRecipeActivity.handleResult(activity, result)
        activity.runOnUiThread(PostStateRunnable(1, this@RecipePostCallback))
    }
}
