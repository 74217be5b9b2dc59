/*
 * Calls the movement sensor activity's updateNoSenseTime when run.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.MovementSensorActivity

class MovementSensorRefreshRunnable(
    val activity: MovementSensorActivity
) : Runnable {
    override fun run() {
        activity.updateNoSenseTime()
    }
}
