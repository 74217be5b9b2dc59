/*
 * Continuation that runs after a movement sensor change is posted. On failure it shows a short
 * error toast. On success it hides the progress indicator on the UI thread.
 */
package app.calrotia.listeners

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.MovementSensorActivity

class MovementSensorPostTask<TTaskResult, TContinuationResult>(
    val activity: MovementSensorActivity
) : Continuation<TTaskResult, Unit> {
    override fun then(task: Task<TTaskResult>) {
        if (task.isFaulted) {
            MovementSensorActivity.TAG
            task.error
            activity.helper.showToast(R.string.ui_sensor_talk_error_post, Toast.LENGTH_SHORT)
        } else {
            activity.runOnUiThread(MovementSensorErrorToastRunnable(this))
        }
    }
}
