/*
 * Waits five seconds, then restarts room event syncing, but only if the owner still flags syncing
 * as active.
 */
package app.calrotia.core

import java.util.UUID

internal class DelayedRetryRunnable(
        private val owner: ChatRepository,
        private val uuid: UUID,
        private val attempt: Int
) : Runnable {
    override fun run() {
        try {
            Thread.sleep(5000)
        } catch (ignored: InterruptedException) {
        }
        // If the flag was cleared during the wait, the restart is dropped.
        if (!owner.syncingMessages) {
            return
        }
        owner.syncingMessages = false
        owner.syncRoomEvents(uuid, attempt)
    }
}
