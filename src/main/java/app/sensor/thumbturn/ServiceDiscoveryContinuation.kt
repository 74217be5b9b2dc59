/*
 * Closes the motion sensor service discovery task for thumb turn setup by advancing the activity
 * to ATTACH, and reports discovery failures to Firebase Crash.
 */
package app.sensor.thumbturn

import app.tasks.MotionSensor
import com.google.firebase.crash.FirebaseCrash
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.ThumbTurnSetupState as SetupState

/**
 * Both outcomes move setup to ATTACH. When task.isFaulted is true, it also logs and reports task.error.
 */
class ServiceDiscoveryContinuation(val activity: ThumbTurnSensorSetupActivity) : bolts.Continuation<MotionSensor, Any?> {
    override fun then(task: bolts.Task<MotionSensor>): Any? {
        if (task.isFaulted) {
            // The state is set before the log and report calls, so the ATTACH refresh still
            // happens if reporting throws.
            activity.setStateAndRefresh(SetupState.ATTACH)
            FirebaseCrash.log("Failed to discover services on thumb turn sensor.")
            FirebaseCrash.report(task.error)
        } else {
            activity.setStateAndRefresh(SetupState.ATTACH)
        }
        return null
    }
}
