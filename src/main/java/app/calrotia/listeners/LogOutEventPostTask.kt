package app.calrotia.listeners

import app.calrotia.core.LogOutEvent
import bolts.Continuation
import bolts.Task
import org.greenrobot.eventbus.EventBus

/**
 * Stateless singleton that ignores the task's outcome and always posts one LogOutEvent.
 */
object LogOutEventPostTask : Continuation<Any?, Void?> {
    override fun then(task: Task<Any?>): Void? {
        EventBus.getDefault().post(LogOutEvent())
        return null
    }
}
