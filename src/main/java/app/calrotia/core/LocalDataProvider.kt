/*
 * Ignores the incoming room list and answers with the rooms and latest messages read from local
 * storage. Its input type matches the list that RoomSyncCleaner produces, and it does not check
 * whether the previous task faulted.
 */
package app.calrotia.core

import bolts.Continuation
import bolts.Task
import app.data.RoomWithMessage
import com.garlania.calrotia.android.http.json.RoomJson

class LocalDataProvider(private val owner: ChatRepository) : Continuation<ArrayList<RoomJson>?, Task<List<RoomWithMessage>>> {

    @Throws(Exception::class)
    override fun then(task: Task<ArrayList<RoomJson>?>): Task<List<RoomWithMessage>> {
        val tempdata = owner.getRoomsWithLatestMessage()
        return Task.forResult(tempdata)
    }
}
