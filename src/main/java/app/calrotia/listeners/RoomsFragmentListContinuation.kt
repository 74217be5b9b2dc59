package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomsFragment
import app.data.RoomWithMessage

class RoomsFragmentListContinuation(val fragment: RoomsFragment) : bolts.Continuation<List<RoomWithMessage>, bolts.Task<Any?>?> {
    override fun then(task: bolts.Task<List<RoomWithMessage>>): bolts.Task<Any?>? {

        // When task.isFaulted is true, task.error is passed on through Task.forError. Otherwise task.result must be a
        // List<RoomWithMessage>.
        return if (task.isFaulted) {
            bolts.Task.forError<Any?>(task.error)
        } else {
            fragment.updateRooms(task.result)
            null
        }
    }
}
