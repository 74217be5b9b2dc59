/*
 * Ends the version 1 connect chain: forwards a failure to taskSource, or resolves it with a new
 * CalrotiaDevice built from the same GattManager, whose pinCode starts null.
 */
package app.tasks

import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource

class V1DeviceCompleter(private val device: CalrotiaDevice, private val taskSource: TaskCompletionSource<CalrotiaDevice>) : Continuation<Any, Any> {
    override fun then(task: Task<Any>): Any? {
        if (task.isFaulted) {
            taskSource.setError(task.error)
        } else {
            taskSource.setResult(CalrotiaDevice(device.deviceWrapper))
        }
        return null
    }
}
