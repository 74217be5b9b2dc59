/*
 * Calls the room sensor activity's applySettingValues when run.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomSensorActivity

class RoomSensorRefreshRunnable(
    val activity: RoomSensorActivity
) : Runnable {
    override fun run() {
        activity.applySettingValues()
    }
}
