/*
 * Handles the result of a sensor settings update. Failure shows the short post-error toast and
 * returns. Success shows a long "updating started" toast, then posts SensorUpdateRunnable to call
 * hide on the UI thread.
 */
package app.calrotia.listeners

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomSensorActivity

/**
 * センサー設定の更新へのコールバックを処理する
 *
 */
internal class SensorUpdateCallback<TTaskResult>(val activity: RoomSensorActivity) : Continuation<TTaskResult, Unit> {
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
        // 更新の開始を知らせる
        activity.helper.showToast(R.string.ui_sensor_talk_updating_start, Toast.LENGTH_LONG)
        activity.runOnUiThread(SensorUpdateRunnable(this))
    }
}
