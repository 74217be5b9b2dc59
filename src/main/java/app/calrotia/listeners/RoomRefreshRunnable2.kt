/*
 * When run, asks the activity's helper to dismiss its dialogs.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomActivity

class RoomRefreshRunnable2(val activity: RoomActivity) : Runnable {
    override fun run() {
        activity.helper.dismissDialogs()
    }
}
