package app.calrotia.listeners

import android.widget.Toast
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.DoorSensorActivity

class DoorSensorPostContinuation(val activity: DoorSensorActivity) : c.f_2<Any?, Unit>{
    override fun a(task: c.p<Any?>): Unit {

        // The task.f() branch shows the post error message directly. Success dismisses the
        // notifier through runOnUiThread instead.
        if (task.f()) {
            DoorSensorActivity.TAG
            task.a()
            activity.notifier().showMessage(R.string.ui_sensor_talk_error_post, Toast.LENGTH_SHORT)
        } else {
            activity.runOnUiThread(DoorSensorReloadRunnable(this))
        }
    }
}
