/*
 * Finishes the member removal chain from RoomMemberKickListener: failure shows a long snackbar,
 * success finishes the detail activity. It runs on the UI thread because the listener passes
 * Task.UI_THREAD_EXECUTOR.
 */
package app.calrotia.listeners

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R

/**
 * Callback for the member removal task
 *
 */
public class RoomDetailKickFinishCallback<TTaskResult, TContinuationResult>(@JvmField val owner: RoomMemberKickListener) : Continuation<TTaskResult, Any?> {
    override fun then(task: Task<TTaskResult>): Any? {
        if (task.isFaulted) {
            val helper = owner.activity.helper
            // showLongSnackbar returns the snackbar, and show() is what displays it.
            helper.showLongSnackbar(helper.activity.resources.getString(R.string.ui_failed)).show()
        } else {
            owner.activity.finish()
        }

        return null
    }
}
