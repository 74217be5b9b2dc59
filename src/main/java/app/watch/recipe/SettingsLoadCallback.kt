/*
 * Applies loaded settings to the activity, then hides the panel on the UI thread. A faulted task
 * shows the load error and passes null to applySettings; otherwise the result is cast to
 * SettingsJson.
 */
package app.watch.recipe

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity
import com.garlania.calrotia.android.http.json.settings.SettingsJson

class SettingsLoadCallback(val activity: CalrotiaWatchSettingActivity) : Continuation<Any?, Unit> {
    override fun then(task: Task<Any?>) {
        val settings: SettingsJson? = if (task.isFaulted) {
            task.error
            activity.helper.showMessage(R.string.ui_sensor_talk_error_load, 0)
            null
        } else {
            task.result as SettingsJson
        }
        CalrotiaWatchSettingActivity.applySettings(activity, settings)
        activity.runOnUiThread(HideSettingsViewRunnable(this@SettingsLoadCallback))
    }
}
