/*
 * Continuation that always updates the room's messages and passes the same task on; a faulted task
 * first gets a short failure toast on the UI thread.
 */
package app.calrotia.listeners

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomActivity

class RoomFinishTask<TTaskResult, TContinuationResult>(
    val activity: RoomActivity
) : Continuation<TTaskResult, Task<TTaskResult>?> {
    override fun then(task: Task<TTaskResult>): Task<TTaskResult> {
        if (task.isFaulted) {
            activity.runOnUiThread { Toast.makeText(activity, R.string.ui_failed, Toast.LENGTH_SHORT).show() }
        }
        activity.updateMessages()
        // Returning the incoming task keeps its result or error for the next continuation.
        return task
    }
}
