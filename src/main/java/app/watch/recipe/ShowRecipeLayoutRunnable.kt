/*
 * Makes the recipe activity's loading view visible; its body matches ShowRecipeViewRunnable.
 */
package app.watch.recipe

import android.view.View
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity

class ShowRecipeLayoutRunnable(private val activity: CalrotiaWatchSettingRecipeActivity) : Runnable {
    override fun run() {
        activity.loadingView.visibility = View.VISIBLE
    }
}
