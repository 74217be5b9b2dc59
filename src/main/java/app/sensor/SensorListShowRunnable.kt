/*
 * Runnable that shows the list activity's progress bar; post it on the UI thread.
 */
package app.sensor

import android.view.View
import com.garlania.calrotia.android.activity.sensor.SensorListActivity

class SensorListShowRunnable(val activity: SensorListActivity) : Runnable {

    override fun run() {
        activity.progressBar.visibility = View.VISIBLE
    }

}
