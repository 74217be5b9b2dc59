/*
 * Discards the previous task's result and any error, always yielding a completed task holding
 * null.
 */
package app.tasks

import bolts.Continuation
import bolts.Task

object NullResultContinuation : Continuation<Any, Task<Any>> {
    override fun then(task: Task<Any>): Task<Any> {
        return Task.forResult(null)
    }
}
