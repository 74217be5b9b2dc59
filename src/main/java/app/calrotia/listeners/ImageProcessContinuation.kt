package app.calrotia.listeners

import app.util.text.StringUtils
import c.f_2
import c.p
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomActivity
import java.io.File

class ImageProcessContinuation<TTaskResult, TContinuationResult> : f_2<TTaskResult, TContinuationResult> {
    val activity29: RoomActivity

    constructor(activity29: RoomActivity) {
        this.activity29 = activity29
    }

    /**
     * Always returns null. task.b() is cast to File, so any other result throws ClassCastException
     * at the send call.
     */
    override fun a(task: p<TTaskResult>): Any? {
        if (task.f()) {
            StringUtils.textLengthPlus(activity29, R.string.action_imageProcessing_error)
        }
        RoomActivity.sendImageFile(activity29, task.b() as File).a(RoomActivity.getTask(activity29))
        return null
    }
}
