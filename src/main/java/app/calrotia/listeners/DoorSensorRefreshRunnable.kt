/*
 * When run, calls the activity's selectSavedDelay and does nothing else.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.DoorSensorActivity

class DoorSensorRefreshRunnable(val activity: DoorSensorActivity) : Runnable {
    override fun run() {
        activity.selectSavedDelay()
    }
}
