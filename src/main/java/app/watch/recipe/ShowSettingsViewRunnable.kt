/*
 * Makes the settings activity's panel visible, the same change that ShowSettingsListRunnable
 * makes.
 */
package app.watch.recipe

import android.view.View
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity

class ShowSettingsViewRunnable(private val activity: CalrotiaWatchSettingActivity) : Runnable {
    override fun run() {
        activity.panel.visibility = View.VISIBLE
    }
}
