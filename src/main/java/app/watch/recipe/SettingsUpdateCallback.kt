/*
 * Hides the panel on the UI thread as soon as a settings update finishes. It then shows either the
 * post error message for a faulted task or the updating-start message.
 */
package app.watch.recipe

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingActivity

/**
 * Settings更新時に実行されるコールバック
 */
class SettingsUpdateCallback(val activity: CalrotiaWatchSettingActivity) : Continuation<Any?, Unit> {
    override fun then(task: Task<Any?>) {
        activity.runOnUiThread(HideSettingsListRunnable(this@SettingsUpdateCallback))
        if (task.isFaulted) {
            task.error
            activity.helper.showMessage(R.string.ui_sensor_talk_error_post, 0)
        } else {
            activity.helper.showMessage(R.string.ui_sensor_talk_updating_start, 1)
        }
    }
}
