/*
 * Continuation that runs after a message send. Only a failure caused by IllegalStateException is
 * logged and finishes the activity on the UI thread. Other errors and successes are ignored, and
 * null is always returned.
 */
package app.calrotia.listeners

import android.util.Log
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.RoomActivity

class RoomMessageFailureTask<TTaskResult, TContinuationResult>(
    val activity: RoomActivity
) : Continuation<TTaskResult, Void?> {
    override fun then(task: Task<TTaskResult>): Void? {
        if (task.isFaulted && task.error is IllegalStateException) {
            Log.e(RoomActivity.TAG, "Failed to send message", task.error)
            activity.runOnUiThread(ActivityFinishRunnable(this))
        }
        return null
    }
}
