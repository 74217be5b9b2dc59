/*
 * Runnable that cancels deps.eventSyncTask, if set, then drops the reference.
 */
package app.calrotia.core

internal class ClearCallbackRunnable(private val deps: ChatRepository) : Runnable {
    override fun run() {
        deps.eventSyncTask?.cancel()
        deps.eventSyncTask = null
    }

}
