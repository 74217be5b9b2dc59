/*
 * Click handler that opens a time picker for the recipe's end time.
 */
package app.watch.recipe

import android.view.View
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity
import com.garlania.calrotia.android.ui.diaog.TimePickerDialogFragment

class EndTimeClickListener(val activity: CalrotiaWatchSettingRecipeActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.helper.hideLoading()
        val p = activity.supportFragmentManager
        // The picker starts at the stored end time, and getEndTime is read once for the hour and
        // once for the minute. When a time is picked, RecipeEndTimePickedCallback stores it and
        // refreshes the labels.
        TimePickerDialogFragment.newInstance(
            p,
            CalrotiaWatchSettingRecipeActivity.getEndTime(activity).hour,
            CalrotiaWatchSettingRecipeActivity.getEndTime(activity).minute,
            activity.getString(R.string.ui_sensor_talk_endTime),
            RecipeEndTimePickedCallback(this)
        )
    }

}
