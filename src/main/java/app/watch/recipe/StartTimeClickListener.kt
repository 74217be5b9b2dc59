/*
 * Click handler that opens a time picker for the recipe's start time.
 */
package app.watch.recipe

import android.view.View
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity
import com.garlania.calrotia.android.ui.diaog.TimePickerDialogFragment

class StartTimeClickListener(val activity: CalrotiaWatchSettingRecipeActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.helper.hideLoading()
        val p = activity.supportFragmentManager
        // The picker starts at the stored start time, and getStartTime is read once for the hour
        // and once for the minute. When a time is picked, RecipeStartTimePickedCallback stores it
        // through setStartTime and refreshes the labels.
        TimePickerDialogFragment.newInstance(
            p,
            CalrotiaWatchSettingRecipeActivity.getStartTime(activity).hour,
            CalrotiaWatchSettingRecipeActivity.getStartTime(activity).minute,
            activity.getString(R.string.ui_sensor_talk_startTime),
            RecipeStartTimePickedCallback(this)
        )
    }

}
