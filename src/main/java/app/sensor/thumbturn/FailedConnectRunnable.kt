package app.sensor.thumbturn

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.ThumbTurnSetupState as SetupState

/**
 * The state is captured when the runnable is created, so a run that arrives later can tell whether
 * setup has moved on.
 */
class FailedConnectRunnable(val activity: ThumbTurnSensorSetupActivity, val state: SetupState) : Runnable {
    override fun run() {
        // Only react if the setup has not moved on since the connection attempt
        if (state != activity.currentState) {
            return
        }

        activity.showConnectFailureDialog()
    }
}
