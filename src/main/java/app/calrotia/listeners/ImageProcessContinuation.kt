package app.calrotia.listeners

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomActivity
import java.io.File

class ImageProcessContinuation<TTaskResult, TContinuationResult> : Continuation<TTaskResult, Any?> {
    val activity29: RoomActivity

    constructor(activity29: RoomActivity) {
        this.activity29 = activity29
    }

    /**
     * Always returns null. A failed processing shows a toast and sends nothing; otherwise
     * task.result is cast to File, so any other result throws ClassCastException at the send call.
     */
    override fun then(task: Task<TTaskResult>): Any? {
        if (task.isFaulted) {
            Toast.makeText(activity29, R.string.action_imageProcessing_error, Toast.LENGTH_SHORT).show()
            return null
        }
        activity29.sendImageMessage(task.result as File).continueWith(activity29.createTask())
        return null
    }
}
