/*
 * Sends the stored text through the activity and continues with the activity's createTask result.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity

class RoomSendRunnable(val activity: RoomActivity, val text: String) : Runnable {
    override fun run() {
        activity.sendTextMessage(text).continueWith(activity.createTask())
    }
}
