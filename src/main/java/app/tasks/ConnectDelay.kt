/*
 * Runs service discovery with a 60000 timeout after the previous step of the version 2 connect
 * chain, whatever that step's outcome.
 */
package app.tasks

import bolts.Continuation
import bolts.Task

class ConnectDelay(private val device: CalrotiaDevice) : Continuation<Any, Task<Any>> {
    @Throws(Exception::class)
    override fun then(task: Task<Any>): Task<Any> {
        return device.deviceWrapper.discoverServices(60000) as Task<Any>
    }
}
