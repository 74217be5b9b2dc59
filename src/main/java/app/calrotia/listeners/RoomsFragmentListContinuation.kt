package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomsFragment
import java.util.UUID

class RoomsFragmentListContinuation(val fragment: RoomsFragment) : c.f_2<Any?, Any?> {
    override fun a(task: c.p<Any?>): Any? {

        // When task.f() is true, task.a() is passed on through c.p.a. Otherwise task.b() must be a
        // List<UUID?>.
        return if (task.f()) {
            c.p.a(task.a())
        } else {
            fragment.updateRoomsOf(task.b() as kotlin.collections.List<UUID?>)
            null
        }
    }
}
