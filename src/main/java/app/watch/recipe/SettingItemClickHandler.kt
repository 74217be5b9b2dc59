/*
 * Opens the recipe settings for the row's index when a row view is clicked, unless the activity
 * reports that it is loading.
 */
package app.watch.recipe

import android.view.View
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity

class SettingItemClickHandler(private val row:IndexedValue<Any>, private val activity: CalrotiaWatchSettingActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (!CalrotiaWatchSettingActivity.isLoading(activity)) {
            CalrotiaWatchSettingActivity.openRecipeSettings(activity, row.index)
        }
    }
}
