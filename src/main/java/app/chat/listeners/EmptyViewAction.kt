/*
 * A view action that does nothing, usable where a click action must be supplied.
 */
package app.chat.listeners

import android.view.View

object EmptyViewAction : (View) -> Unit {
    override fun invoke(p1: View) {}
}
