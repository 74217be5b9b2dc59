/*
 * Continuation that posts an AppAccountCreatedEvent carrying the user's uuid object on the default
 * EventBus, then chains into syncing joined rooms, cast to Task<Any?> for the next step.
 */
package app.calrotia.listeners

import app.calrotia.core.AppAccountCreatedEvent
import app.data.User
import bolts.Continuation
import bolts.Task
import org.greenrobot.eventbus.EventBus

class RoomUuidEventTask<TTaskResult>(
    val owner: BaseRoomActivity
) : Continuation<TTaskResult, Task<Any?>> {
    override fun then(task: Task<TTaskResult>): Task<Any?> {
        EventBus.getDefault().post(
            AppAccountCreatedEvent((task.result as User).uuidObject)
        )
        return owner.contentsManager.syncJoinedRooms2().cast()
    }
}
