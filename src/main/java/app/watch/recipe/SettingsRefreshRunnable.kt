/*
 * Calls renderActivity on the watch settings activity each time this runs.
 */
package app.watch.recipe

import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity

class SettingsRefreshRunnable(private val activity: CalrotiaWatchSettingActivity) : Runnable {
    override fun run() {
        CalrotiaWatchSettingActivity.renderActivity(activity)
    }
}
