/*
 * Passes a row's index and its new checked state to toggleRecipe when the compound button changes,
 * with no loading check, unlike the click handler.
 */
package app.watch.recipe

import android.widget.CompoundButton
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity

class SettingItemToggleHandler(private val row:IndexedValue<Any>, private val activity: CalrotiaWatchSettingActivity) : (CompoundButton, Boolean) -> Unit {
    override fun invoke(view: CompoundButton, isChecked: Boolean) {
        CalrotiaWatchSettingActivity.toggleRecipe(activity, row.index, isChecked)
    }
}
