package app.watch.recipe

import c.f_2
import c.p
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity
import com.garlania.calrotia.android.http.json.settings.SettingsJson

class SettingsLoadCallback(val activity: CalrotiaWatchSettingActivity) : f_2<Any?, Unit> {
    /**
     * applySettings runs even when loading fails, with null, and the panel is hidden only after it
     * returns.
     */
    override fun a(task: p<Any?>) {
        val settings: SettingsJson? = if (task.f()) {
            task.a()
            activity.helper.showMessage(R.string.ui_sensor_talk_error_load, 0)
            null
        } else {
            task.b() as SettingsJson
        }
        CalrotiaWatchSettingActivity.applySettings(activity, settings)
        activity.runOnUiThread(HideSettingsViewRunnable(this@SettingsLoadCallback))
    }
}
