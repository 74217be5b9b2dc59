/*
 * Runnable that makes the schedule activity's progress view visible when it runs.
 */
package app.renvalor.ui

import android.view.View
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorScheduleActivity

class RenvaLorShowLoadingTask(val activity: RenvaLorScheduleActivity) :
    Runnable {
    override fun run() {
        activity.progressView.visibility = View.VISIBLE
    }
}
