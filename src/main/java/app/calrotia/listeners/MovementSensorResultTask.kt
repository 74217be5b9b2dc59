/*
 * Continuation for a fetched movement sensor setting: a failure yields null, while success posts a
 * runnable that sets the notification switch from the task's JSON result.
 */
package app.calrotia.listeners

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.MovementSensorActivity

class MovementSensorResultTask<TTaskResult, TContinuationResult>(
    val activity: MovementSensorActivity
) : Continuation<TTaskResult, Unit?> {
    override fun then(task: Task<TTaskResult>): Unit? = if (task.isFaulted) {
        MovementSensorActivity.TAG
        task.error
        null
    } else {
        activity.runOnUiThread(MovementSwitchUpdateRunnable(this, task))
    }
}
