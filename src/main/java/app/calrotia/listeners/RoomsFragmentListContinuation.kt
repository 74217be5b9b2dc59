package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomsFragment
import java.util.UUID

class RoomsFragmentListContinuation(val fragment: RoomsFragment) : bolts.Continuation<Any?, Any?> {
    override fun then(task: bolts.Task<Any?>): Any? {

        // When task.isFaulted is true, task.error is passed on through Task.forError. Otherwise task.result must be a
        // List<UUID?>.
        return if (task.isFaulted) {
            bolts.Task.forError<Any?>(task.error)
        } else {
            fragment.updateRoomsOf(task.result as kotlin.collections.List<UUID?>)
            null
        }
    }
}
