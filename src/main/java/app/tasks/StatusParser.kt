/*
 * Final step of readStatus that turns the plain status bytes into a ConnectionState, failing with
 * InvalidObjectException when the previous task gives null or no bytes.
 */
package app.tasks

import app.data.ConnectionState
import bolts.Continuation
import bolts.Task
import java.io.InvalidObjectException

object StatusParser : Continuation<ByteArray, Task<ConnectionState>> {
    @Throws(Exception::class)
    override fun then(task: Task<ByteArray>): Task<ConnectionState> {
        val value = task.result
        return if (value == null || value.size == 0) {
            Task.forError(InvalidObjectException("Empty value"))
        } else {
            Task.forResult(ConnectionState.fromBytes(value))
        }
    }
}
