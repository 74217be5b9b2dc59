package unnamed

import android.view.View
import app.calrotia.listeners.ServicesLoadContinuation

/**
 * The services list's UI work after a load, by kind: 0 hides the progress bar, 1 shows the
 * refilled list.
 */
class ServicesUpdateRunnable(private val kind: Int, private val owner: ServicesLoadContinuation) : Runnable {
    override fun run() {
        when (kind) {
            0 -> owner.activity.progressBar.visibility = View.GONE
            1 -> owner.activity.recyclerViewAdapter.notifyDataSetChanged()
        }
    }
}
