/*
 * Handles the result of the stop-service request. A success is handed, with its task, to
 * QuaredexStopTask on the UI thread to reset the screen; Unit is returned either way.
 */
package app.quaredex

import app.util.text.StringUtils
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel.CalrotiaChannelQuaredexActivity

internal class QuaredexStopContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelQuaredexActivity) : Continuation<TTaskResult, Any?> {

    override fun then(task: Task<TTaskResult>): Any? {
        // Failure toast when task.error is non-null. Otherwise the reset runs on the UI thread.
        if (task.error != null) {
            StringUtils.showText(activity, R.string.ui_message_service_stop_failed)
        } else {
            activity.runOnUiThread(QuaredexStopTask(this, task))
        }
        return Unit
    }
}
