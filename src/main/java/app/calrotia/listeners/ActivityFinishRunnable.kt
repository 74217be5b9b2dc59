/*
 * Finishes the parent failure task's activity; that task posts it to the UI thread.
 */
package app.calrotia.listeners

class ActivityFinishRunnable(
    val parent: RoomMessageFailureTask<*, *>
) : Runnable {
    override fun run() {
        parent.activity.finish()
    }
}
