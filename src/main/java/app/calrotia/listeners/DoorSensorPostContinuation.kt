package app.calrotia.listeners

import android.widget.Toast
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.DoorSensorActivity

class DoorSensorPostContinuation(val activity: DoorSensorActivity) : bolts.Continuation<Any?, Unit>{
    override fun then(task: bolts.Task<Any?>): Unit {

        // The task.isFaulted branch shows the post error message directly. Success dismisses the
        // notifier through runOnUiThread instead.
        if (task.isFaulted) {
            DoorSensorActivity.TAG
            task.error
            activity.helper.showMessage(R.string.ui_sensor_talk_error_post, Toast.LENGTH_SHORT)
        } else {
            activity.runOnUiThread(DoorSensorReloadRunnable(this))
        }
    }
}
