/*
 * Continuation for a fetched room sensor setting: a failure yields null, while success posts a
 * runnable that sets the notification switch from the JSON result.
 */
package app.calrotia.listeners

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.RoomSensorActivity

class RoomSensorSwitchTask<TTaskResult, TContinuationResult>(
    val activity: RoomSensorActivity
) : Continuation<TTaskResult, Unit?> {
    override fun then(task: Task<TTaskResult>): Unit? = if (task.isFaulted) {
        RoomSensorActivity.TAG
        task.error
        null
    } else {
        activity.runOnUiThread(RoomSensorSwitchUpdateRunnable(this, task))
    }
}
