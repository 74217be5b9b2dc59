/*
 * View action that ignores every call, for places where a lambda is required.
 */
package app.chat.listeners

import android.view.View

object NoOpViewAction : (View) -> Unit {

    override fun invoke(view: View) {}
}
