package app.sensor.thumbturn

import com.google.firebase.crash.FirebaseCrash
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.SetupState

/**
 * Both outcomes move setup to ATTACH. When task.isFaulted is true, it also logs and reports task.error.
 */
class ServiceDiscoveryContinuation(val activity: ThumbTurnSensorSetupActivity) : bolts.Continuation<Any?, Any?> {
    override fun then(task: bolts.Task<Any?>): Any? {
        if (task.isFaulted) {
            ThumbTurnSensorSetupActivity.setStateAndRefresh(activity, SetupState.ATTACH)
            FirebaseCrash.log("Failed to discover services on thumb turn sensor.")
            FirebaseCrash.report(task.error)
        } else {
            ThumbTurnSensorSetupActivity.setStateAndRefresh(activity, SetupState.ATTACH)
        }
        return null
    }
}
