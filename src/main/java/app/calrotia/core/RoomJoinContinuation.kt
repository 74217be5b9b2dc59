/*
 * After a join, stores the room via syncRoomOntoDb, then saves each entry of roomMembersList under
 * the room's uuid, and passes the same RoomJson on as a completed task.
 */
package app.calrotia.core

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.RoomJson

internal class RoomJoinContinuation(private val deps: ChatRepository) : Continuation<RoomJson, Task<RoomJson>> {

    override fun then(task: Task<RoomJson>): Task<RoomJson> {
        val roomJson = task.result
        deps.syncRoomOntoDb(roomJson)
        for (json in roomJson.roomMembersList) {
            deps.saveRoomMember(roomJson.uuidObject, json)
        }
        return Task.forResult(roomJson)
    }

}
