package app.calrotia.listeners

import com.garlania.calrotia.android.CalrotiaContentsManager
import com.garlania.calrotia.android.activity.RoomsFragment

/**
 * Builds a contents manager from the fragment's activity at call time.
 */
internal class RoomsContentsManagerFactory(private val fragment: RoomsFragment) : () -> CalrotiaContentsManager {
    override fun invoke(): CalrotiaContentsManager {
        return CalrotiaContentsManager(fragment.activity)
    }
}
