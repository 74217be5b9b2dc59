package app.calrotia.core

import app.data.Room
import bolts.Continuation
import bolts.Task
import org.greenrobot.eventbus.EventBus

object RoomSyncContinuation : Continuation<Room, Task<Room>> {

    /**
     * An event is posted on both paths; only when task.isFaulted is true is the room left null and
     * success set false.
     */
    override fun then(task: Task<Room>): Task<Room> {
        return if (task.isFaulted) {
            EventBus.getDefault().post(
                RemoteRoomSyncCompleted(false, null)
            )
            Task.forError<Room>(task.error)
        } else {
            EventBus.getDefault().post(
                RemoteRoomSyncCompleted(true, task.result)
            )
            task
        }
    }

}
