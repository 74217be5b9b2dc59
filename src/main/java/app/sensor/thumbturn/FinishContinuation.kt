package app.sensor.thumbturn

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity

/**
 * The task is ignored. Any device is disconnected, and the activity finishes even with no device.
 */
class FinishContinuation(val activity: ThumbTurnSensorSetupActivity) : bolts.Continuation<Any?, Any?> {
    override fun then(task: bolts.Task<Any?>?): Any? {
        val sensor = activity.getDevice()
        sensor?.disconnect()
        activity.finish()
        return null
    }
}
