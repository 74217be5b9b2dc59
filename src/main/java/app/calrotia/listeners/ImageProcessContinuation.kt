package app.calrotia.listeners

import app.util.text.StringUtils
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
     * Always returns null. task.result is cast to File, so any other result throws ClassCastException
     * at the send call.
     */
    override fun then(task: Task<TTaskResult>): Any? {
        if (task.isFaulted) {
            StringUtils.textLengthPlus(activity29, R.string.action_imageProcessing_error)
        }
        RoomActivity.sendImageFile(activity29, task.result as File).continueWith(RoomActivity.getTask(activity29))
        return null
    }
}
