/*
 * Handles one batch of room events in a repeated sync. The batch is dropped when the owner's sync
 * task is cleared or cancelled. Otherwise member and message events are saved, the saved messages
 * are posted, and syncRoomEvents is called again, so each handled batch starts the next request.
 */
package app.calrotia.core

import app.chat.model.Message
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.RoomEventJson
import java.util.UUID

internal class RoomEventSyncer(
        private val owner: ChatRepository,
        private val roomUuid: UUID,
        private val requestId: Int
) : Continuation<Array<RoomEventJson>, Any?> {
    override fun then(t: Task<Array<RoomEventJson>>?): Any? {

        // A null or cancelled eventSyncTask causes this result to be dropped without saving
        // anything or starting another request.
        if (owner.eventSyncTask == null || owner.eventSyncTask != null && owner.eventSyncTask!!.isCancelled) {
            return null
        }
        // The field is cleared before any saving or the next request is started.
        owner.eventSyncTask = null

        // No events are saved on this path. The same request id is passed to startRoomSync.
        if (t!!.isFaulted) {
            // Every failure restarts the sync
            owner.startRoomSync(roomUuid, requestId)
            return null
        }

        val dataArray = ArrayList<Message.MessageObjectAdapter>()

        for (item in t.result!!) {
            // Events of any type other than member or message are skipped.
            if (item!!.eventObject === RoomEventJson.RoomEventType.MEMBER) {
                val body = item.memberEventBody
                if (body != null) {
                    owner.saveRoomMember(roomUuid, body)
                }
            } else if (item.eventObject === RoomEventJson.RoomEventType.MESSAGE) {
                val body = item.messageEventBody
                // isSensor is null when the body, its user or the user type is missing. Such
                // messages take the plain saveMessage path, as do user types without the prefix.
                // For example, type sensor_temp goes to saveMessageWithSender. With a null body
                // nothing is saved.
                val isSensor = body?.userObject?.userType?.startsWith("sensor_")
                if (isSensor != null && isSensor) {
                    var m: Message? = null
                    item.messageEventBody?.let { m = owner.saveMessageWithSender(roomUuid, it) }
                    // Only messages that the owner returns are wrapped and posted.
                    if (m != null) {
                        dataArray.add(Message.MessageObjectAdapter(m!!))
                    }
                } else {
                    var m: Message? = null
                    item.messageEventBody?.let { m = owner.saveMessage(roomUuid, it) }
                    if (m != null) {
                        dataArray.add(Message.MessageObjectAdapter(m!!))
                    }
                }
            }
        }
        // The event is posted even when the batch held no messages, in which case the list is
        // empty.
        owner.eventBus.post(RemoteMessagesSyncSucceeded(roomUuid, dataArray))
        // Calling syncRoomEvents keeps the loop going with the same request id.
        owner.syncRoomEvents(roomUuid, requestId)
        return null
    }
}
