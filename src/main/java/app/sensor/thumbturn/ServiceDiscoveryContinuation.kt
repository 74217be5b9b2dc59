package app.sensor.thumbturn

import com.google.firebase.crash.FirebaseCrash
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.SetupState

/**
 * Both outcomes move setup to ATTACH. When task.f() is true, it also logs and reports task.a().
 */
class ServiceDiscoveryContinuation(val activity: ThumbTurnSensorSetupActivity) : c.f_2<Any?, Any?> {
    override fun a(task: c.p<Any?>): Any? {
        if (task.f()) {
            ThumbTurnSensorSetupActivity.setStateAndRefresh(activity, SetupState.ATTACH)
            FirebaseCrash.log("Failed to discover services on thumb turn sensor.")
            FirebaseCrash.report(task.a())
        } else {
            ThumbTurnSensorSetupActivity.setStateAndRefresh(activity, SetupState.ATTACH)
        }
        return null
    }
}
