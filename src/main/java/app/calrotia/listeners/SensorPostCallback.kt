/*
 * Handles the result of sending sensor settings. A failed task shows a short error toast and
 * returns without calling hide. Success posts SensorUiRunnable, which calls hide on the UI thread.
 */
package app.calrotia.listeners

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomSensorActivity

/**
 * センサー設定の送信へのコールバックを処理する
 *
 */
internal class SensorPostCallback<TTaskResult>(val activity: RoomSensorActivity) : Continuation<TTaskResult, Unit> {
    /**
     * タスクの完了時に、画面を更新する。
     *
     * @param task
     */
    override fun then(task: Task<TTaskResult>) {
        if (task.isFaulted) {
            activity.helper.showToast(R.string.ui_sensor_talk_error_post, Toast.LENGTH_SHORT)
            return
        }

        activity.runOnUiThread(SensorUiRunnable(this))
    }
}
