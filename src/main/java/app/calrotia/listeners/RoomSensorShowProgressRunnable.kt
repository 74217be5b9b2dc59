/*
 * Sets the room sensor activity's progress bar to visible when run on the UI thread.
 */
package app.calrotia.listeners

import android.view.View
import com.garlania.calrotia.android.activity.RoomSensorActivity

class RoomSensorShowProgressRunnable(
    val activity: RoomSensorActivity
) : Runnable {
    override fun run() {
        activity.progressBar.visibility = View.VISIBLE
    }
}
