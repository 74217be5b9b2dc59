/*
 * Continuation that runs after a movement sensor update is requested. A failure shows a short
 * error toast. Success shows the long updating-start toast and then hides the progress indicator
 * on the UI thread.
 */
package app.calrotia.listeners

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.MovementSensorActivity

class MovementSensorUpdateTask<TTaskResult, TContinuationResult>(
    val activity: MovementSensorActivity
) : Continuation<TTaskResult, Unit> {
    override fun then(task: Task<TTaskResult>) {
        if (task.isFaulted) {
            MovementSensorActivity.TAG
            task.error
            activity.helper.showToast(R.string.ui_sensor_talk_error_post, Toast.LENGTH_SHORT)
        } else {
            activity.helper.showToast(R.string.ui_sensor_talk_updating_start, Toast.LENGTH_LONG)
            activity.runOnUiThread(MovementSensorUpdateToastRunnable(this))
        }
    }
}
