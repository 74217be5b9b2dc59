/*
 * Continuation that passes an earlier failure on unchanged and otherwise asks the GattManager to
 * connect with the given mode and true.
 */
package app.tasks

import app.bluetooth.gatt.GattManager
import bolts.Continuation
import bolts.Task

class CharacteristicWriteContinuation(private val deviceWrapper: GattManager, private val mode: Int) : Continuation<Any, Task<Any>> {
    override fun then(task: Task<Any>): Task<Any> {
        return if (task.isFaulted) {
            Task.forError(task.error)
        } else {
            deviceWrapper.connect(mode, true) as Task<Any>
        }
    }
}
