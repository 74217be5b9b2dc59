/*
 * Refreshes the fragment's adapter views, and is skipped when adapterOf is null.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.RoomsFragment

class RoomsFragmentRefreshRunnable(val fragment: RoomsFragment) : Runnable {
    override fun run() {

        fragment.adapterOf?.let { it.notifyDataSetChanged() }
    }
}
