package app.watch.recipe

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity

/**
 * Settingsの保存時に実行されるコールバック
 */
class SettingsSaveCallback(val owner: SettingsSaveDialogListener) : Continuation<Any?, Unit> {
    /**
     * The panel is hidden before the result is checked, so it closes either way. onSaveSuccess
     * runs only when task.isFaulted is false.
     */
    override fun then(task: Task<Any?>) {
        owner.activity.runOnUiThread(HideSettingsPanelRunnable(this@SettingsSaveCallback))
        if (task.isFaulted) {
            task.error
            owner.activity.helper.showMessage(R.string.ui_sensor_talk_error_post, 0)
        } else {
            owner.activity.helper.showMessage(R.string.ui_sensor_talk_updating_start, 1)
            owner.activity.runOnUiThread { CalrotiaWatchSettingActivity.refreshActivity(owner.activity) }
        }
    }
}
