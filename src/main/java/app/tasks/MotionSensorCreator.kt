/*
 * Completion step that fails taskSource with the earlier error, or resolves it with a fresh
 * MotionSensor on the same GattManager, whose sample lists start empty.
 */
package app.tasks

import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource

class MotionSensorCreator(private val sensor: MotionSensor, private val taskSource: TaskCompletionSource<MotionSensor>) : Continuation<Any, Any> {
    override fun then(task: Task<Any>): Any? {
        if (task.isFaulted) {
            taskSource.setError(task.error)
        } else {
            taskSource.setResult(MotionSensor(sensor.deviceWrapper))
        }
        return null
    }
}
