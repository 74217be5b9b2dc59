/*
 * Bolts continuation that posts a failed RemoteRoomSyncCompleted when the room task faulted;
 * otherwise it saves the converted room to roomDao before posting a success event wrapping it.
 */
package app.calrotia.core

import app.data.Room
import bolts.Continuation
import bolts.Task

internal class PairingContinuation(private val deps:ChatRepository) : Continuation<Room, Any?> {

    override fun then(task: Task<Room>): Any? {
        if (task.isFaulted) {
            deps.eventBus.post(
                RemoteRoomSyncCompleted(false, null)
            )
        } else {
            val room = app.chat.model.Room(task.result)
            deps.roomDao.insertOrReplace(room)
            deps.eventBus.post(
                RemoteRoomSyncCompleted(true, app.chat.model.Room.RoomAdapter(room))
            )
        }
        // The continuation's own result is always null.
        return null
    }

}
