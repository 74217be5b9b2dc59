/*
 * Runs after a byte-array task, whatever its outcome: it disconnects the current device if there
 * is one, then finishes the setup activity.
 */
package app.sensor.thumbturn

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity

class FinishContinuation(val activity: ThumbTurnSensorSetupActivity) : bolts.Continuation<ByteArray, Any?> {
    override fun then(task: bolts.Task<ByteArray>?): Any? {
        val sensor = activity.currentDevice
        sensor?.disconnect()
        activity.finish()
        return null
    }
}
