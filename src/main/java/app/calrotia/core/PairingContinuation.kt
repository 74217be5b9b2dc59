package app.calrotia.core

import app.data.Room
import c.f_2
import c.p

internal class PairingContinuation(private val deps:ChatRepository) : f_2<Room, Any?> {

    /**
     * Always returns null. The room is saved through roomDao before the event is posted, so
     * subscribers see the stored room.
     */
    override fun a(task: p<Room>): Any? {
        if (task.f()) {
            deps.eventBus.a(
                RemoteRoomSyncCompleted(false, null)
            )
        } else {
            val room = app.chat.model.Room(task.b())
            deps.roomDao.f(room)
            deps.eventBus.a(
                RemoteRoomSyncCompleted(true, app.chat.model.Room.RoomAdapter(room))
            )
        }
        return null
    }

}
