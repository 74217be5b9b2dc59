package app.watch.recipe

import c.f_2
import c.p
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity

/**
 * Settingsの保存時に実行されるコールバック
 */
class SettingsSaveCallback(val owner: SettingsSaveDialogListener) : f_2<Any?, Unit> {
    /**
     * The panel is hidden before the result is checked, so it closes either way. onSaveSuccess
     * runs only when task.f() is false.
     */
    override fun a(task: p<Any?>) {
        owner.activity.runOnUiThread(HideSettingsPanelRunnable(this@SettingsSaveCallback))
        if (task.f()) {
            task.a()
            owner.activity.helper.showMessage(R.string.ui_sensor_talk_error_post, 0)
        } else {
            owner.activity.helper.showMessage(R.string.ui_sensor_talk_updating_start, 1)
            CalrotiaWatchSettingActivity.onSaveSuccess(owner.activity)
        }
    }
}
