/*
 * Starts the recipe selection screen through openSelectRecipeActivity each time the button is
 * clicked.
 */
package app.watch.recipe

import android.view.View
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity

class SettingsButtonClickListener(val activity: CalrotiaWatchSettingActivity) :
        View.OnClickListener {
    override fun onClick(view: View?) {
        CalrotiaWatchSettingActivity.openSelectRecipeActivity(activity)
        CalrotiaWatchSettingActivity.isLoading(activity)
    }

}
