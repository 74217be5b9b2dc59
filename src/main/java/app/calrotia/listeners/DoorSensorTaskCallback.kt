/*
 * Reports the outcome of a door sensor request to the user. A faulted task shows a short error
 * toast. Otherwise a long "updating" toast is shown and a RoomRefreshRunnable3 is posted to the UI
 * thread.
 */
package app.calrotia.listeners

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.DoorSensorActivity

/**
 * Callback for DoorSensorActivity API tasks
 *
 */
public class DoorSensorTaskCallback<TTaskResult, TContinuationResult>(@JvmField val activity: DoorSensorActivity) : Continuation<TTaskResult, Any?> {
    override fun then(task: Task<TTaskResult>): Any? {
        if (task.isFaulted) { // Show error message on failure
            DoorSensorActivity.TAG
            task.error
            activity.helper.showToastResource(R.string.ui_sensor_talk_error_post, Toast.LENGTH_SHORT)
        } else { // Refresh on success
            activity.helper.showToastResource(R.string.ui_sensor_talk_updating_start, Toast.LENGTH_LONG)
            // Posted through runOnUiThread so its work runs on the main thread whatever thread ran
            // this continuation.
            activity.runOnUiThread(RoomRefreshRunnable3(this))
        }
        return Unit
    }
}
