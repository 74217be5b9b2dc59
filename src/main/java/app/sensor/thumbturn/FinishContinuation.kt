package app.sensor.thumbturn

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity

/**
 * The task is ignored. Any device is disconnected, and the activity finishes even with no device.
 */
class FinishContinuation(val activity: ThumbTurnSensorSetupActivity) : c.f_2<Any?, Any?> {
    override fun a(task: c.p<Any?>?): Any? {
        val sensor = activity.getDevice()
        sensor?.disconnect()
        activity.finish()
        return null
    }
}
