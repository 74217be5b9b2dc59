/*
 * Bolts continuation that writes the fetched room JSON to the database through
 * deps.syncRoomOntoDb, then returns that same object, cast to Room, as an already completed task.
 */
package app.calrotia.core

import app.data.Room
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.RoomJson

internal class RoomFetchContinuation(private val deps: ChatRepository) : Continuation<RoomJson, Task<Room>> {

    override fun then(task: Task<RoomJson>): Task<Room> {
        deps.syncRoomOntoDb(task.result)
        return Task.forResult(task.result as Room)
    }

}
