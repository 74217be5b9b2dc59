package app.calrotia.core

import app.data.Room
import c.f_2
import c.p
import j.b.a.d_2

object RoomSyncContinuation : f_2<Room, Any?> {

    /**
     * An event is posted on both paths; only when task.f() is true is the room left null and
     * success set false.
     */
    override fun a(task: p<Room>): Any? {
        return if (task.f()) {
            d_2.a().a(
                RemoteRoomSyncCompleted(false, null)
            )
            p.a<Room>(task.a())
        } else {
            d_2.a().a(
                RemoteRoomSyncCompleted(true, task.b())
            )
            task
        }
    }

}
