package app.calrotia.core

import c.f_2
import c.p
import com.garlania.calrotia.android.http.json.RoomJson

internal class RoomJoinContinuation(private val deps: ChatRepository) : f_2<RoomJson, Any?> {

    /**
     * The room is stored before its members, and each member is saved under the room's uuidObject;
     * an empty member list saves none.
     */
    override fun a(task: p<RoomJson>): Any? {
        val roomJson = task.b()
        deps.syncRoomOntoDb(roomJson)
        for (json in roomJson.roomMembersList) {
            deps.saveRoomMember(roomJson.uuidObject, json)
        }
        return p.a(roomJson)
    }

}
