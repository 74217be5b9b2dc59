package app.calrotia.listeners

import app.chat.model.AssetFile
import com.garlania.calrotia.android.activity.RoomActivity

object MessageImageResultContinuation : c.f_2<Any?, Any?> {
    /**
     * Returns task.b() cast to AssetFile, and any other type throws ClassCastException.
     */
    override fun a(task: c.p<Any?>): Any? {
        RoomActivity.TAG
        val message = "messageViewHolderShouldLoadImage result: " + (task.b() as AssetFile)
        return task.b() as AssetFile
    }
}
