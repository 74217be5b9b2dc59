/*
 * Runnable that calls refreshSensorList on the list activity, so a refresh can be posted.
 */
package app.sensor

import com.garlania.calrotia.android.activity.sensor.SensorListActivity

class SensorListReloadRunnable(val activity: SensorListActivity) : Runnable {

    override fun run() {
        activity.refreshSensorList()
    }

}
