package app.calrotia.listeners

import app.calrotia.core.EmptyTagMarker
import bolts.Continuation
import bolts.Task
import org.greenrobot.eventbus.EventBus

/**
 * Stateless singleton that ignores the task's outcome and always posts one marker.
 */
object SensorEventPostTask : Continuation<Any?, Void?> {
    override fun then(task: Task<Any?>): Void? {
        EventBus.getDefault().post(EmptyTagMarker())
        return null
    }
}
