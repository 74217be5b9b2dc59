/*
 * Passes loaded settings to the room activity. Unlike the sensor callbacks, this one always calls
 * applySettings: with null after showing a load-error toast on failure, or with the cast result on
 * success. As a result, applySettings must handle a null argument.
 */
package app.calrotia.listeners

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomActivity
import com.garlania.calrotia.android.http.json.settings.SettingsJson

/**
 * 設定ロードへのコールバックを処理する
 *
 */
internal class SettingsLoadCallback<TTaskResult>(private val activity: RoomActivity) : Continuation<TTaskResult, Unit> {
    /**
     * タスクの完了時に、画面を更新する。
     *
     * @param task
     */
    override fun then(task: Task<TTaskResult>) {
        val settingsJson: SettingsJson?
        if (task.isFaulted) {
            activity.helper.showToast(R.string.ui_sensor_talk_error_load, Toast.LENGTH_SHORT)
            settingsJson = null
        } else {
            // Throws ClassCastException if the task's result is not a SettingsJson.
            settingsJson = task.result as SettingsJson
        }
        activity.applySettings(settingsJson)
    }
}
