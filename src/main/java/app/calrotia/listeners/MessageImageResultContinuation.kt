package app.calrotia.listeners

import app.chat.model.AssetFile
import com.garlania.calrotia.android.activity.RoomActivity

object MessageImageResultContinuation : bolts.Continuation<Any?, Any?> {
    /**
     * Returns task.result cast to AssetFile, and any other type throws ClassCastException.
     */
    override fun then(task: bolts.Task<Any?>): Any? {
        RoomActivity.TAG
        val message = "messageViewHolderShouldLoadImage result: " + (task.result as AssetFile)
        return task.result as AssetFile
    }
}
