/*
 * Handles the result of fetching a room's messages. A successful fetch is saved item by item. In
 * both outcomes the stored messages are reloaded with the given since and limit and posted as
 * RemoteMessagesSyncSucceeded.
 */
package app.calrotia.core

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.MessageJson
import java.util.UUID

internal class MessageSyncer(
        private val owner: ChatRepository,
        private val roomUuid: UUID,
        private val since: Long,
        private val limit: Int
) : Continuation<Array<MessageJson>, Any?> {
    override fun then(task: Task<Array<MessageJson>>?): Any? {
        if (task!!.isFaulted) {
            // A failed fetch still posts the event, carrying only what is already stored, so
            // listeners get a list either way.
            val messages = owner.loadMessages(roomUuid, since, limit)
            owner.eventBus.post(RemoteMessagesSyncSucceeded(roomUuid, messages))
        } else {
            for (item in task.result!!) {
                owner.saveMessage(roomUuid, item)
            }
            val messages = owner.loadMessages(roomUuid, since, limit)
            owner.eventBus.post(RemoteMessagesSyncSucceeded(roomUuid, messages))
        }
        // Listeners get the outcome only through the event bus.
        return null
    }
}
