/*
 * Replaces the local rooms and room members with the fetched room list. Both tables are wiped,
 * each remote room is written back, and the same rooms are passed on as an ArrayList.
 */
package app.calrotia.core

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.RoomJson
import java.util.ArrayList

internal class RoomSyncCleaner(private val owner: ChatRepository) : Continuation<Array<RoomJson>?, Task<ArrayList<RoomJson>?>?> {
    override fun then(t: Task<Array<RoomJson>?>): Task<ArrayList<RoomJson>?>? {
        // Deleting first ensures rooms absent from the response do not stay in storage.
        owner.roomDao!!.deleteAll()
        owner.roomMemberDao!!.deleteAll()

        val remoteRooms = ArrayList<RoomJson>()
        for (remoteRoom in t.result!!) {
            owner.syncRoomOntoDb(remoteRoom)
            remoteRooms.add(remoteRoom)
        }
        return Task.forResult<ArrayList<RoomJson>?>(remoteRooms)
    }
}
