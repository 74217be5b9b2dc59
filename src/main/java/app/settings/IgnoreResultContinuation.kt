package app.settings

/**
 * This is a single shared instance. Every outcome of the task is dropped.
 */
object IgnoreResultContinuation : bolts.Continuation<Any?, Unit> {
    override fun then(task: bolts.Task<Any?>) {
        // a failed task is not handled
    }
}
