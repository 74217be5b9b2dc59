package app.calrotia.core

import app.data.Room
import c.f_2
import c.p
import com.garlania.calrotia.android.http.json.RoomJson

internal class RoomFetchContinuation(private val deps: ChatRepository) : f_2<RoomJson, Any?> {

    /**
     * The room is written to the database before it is wrapped for the next step.
     */
    override fun a(task: p<RoomJson>): Any? {
        deps.syncRoomOntoDb(task.b())
        return p.a(task.b() as Room)
    }

}
