/*
 * Wraps a plain lambda so it can serve as a view click listener.
 */
package app.chat.listeners

import android.view.View

class ViewActionClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(p0: View) {
        action(p0)
    }
}
