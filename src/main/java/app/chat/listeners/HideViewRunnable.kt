/*
 * Hides the stamp panel's progress bar once stamp loading ends.
 */
package app.chat.listeners

import android.view.View

class HideViewRunnable(private val owner: StampsLoadContinuation<*, *>) : Runnable {
    override fun run() {
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        owner.fragment.progressBar.visibility = View.INVISIBLE
    }
}
