/*
 * Once the previous task finishes, whatever its outcome, posts LeavedFromRoomEvent for the room
 * and then deletes the room locally. It returns null rather than a task.
 */
package app.calrotia.core

import bolts.Continuation
import bolts.Task
import java.util.UUID

internal class RoomSyncScheduler(
        private val owner: ChatRepository,
        private val roomUuid: UUID
) : Continuation<Void, Task<Any?>> {
    override fun then(task: Task<Void>?): Task<Any?>? {
        owner.eventBus.post(
                LeavedFromRoomEvent(roomUuid))
        owner.deleteRoom(roomUuid)
        return null
    }
}
