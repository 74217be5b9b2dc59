/*
 * Continuation that, if the finished Bolts task faulted, logs and reports its error for crash
 * reporting; it always returns null.
 */
package app.analytics

import bolts.Continuation
import bolts.Task
import com.google.firebase.crash.FirebaseCrash

class TaskFaultListener<T>(private val tag: String) : Continuation<T, Void> {
    override fun then(task: Task<T>): Void? {
        if (task.isFaulted) {
            FirebaseCrash.log("Task is faulted")
            FirebaseCrash.report(task.error)
        }
        return null
    }
}
