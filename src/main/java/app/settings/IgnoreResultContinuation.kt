package app.settings

/**
 * This is a single shared instance. Every outcome of the task is dropped.
 */
object IgnoreResultContinuation : c.f_2<Any?, Unit> {
    override fun a(task: c.p<Any?>) {
        // a failed task is not handled
    }
}
