/*
 * Makes the room sensor activity's progress bar visible; its body matches
 * RoomSensorShowProgressRunnable.
 */
package app.calrotia.listeners

import android.view.View
import com.garlania.calrotia.android.activity.RoomSensorActivity

class RoomSensorSecondProgressRunnable(
    val activity: RoomSensorActivity
) : Runnable {
    override fun run() {
        activity.progressBar.visibility = View.VISIBLE
    }
}
