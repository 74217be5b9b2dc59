/*
 * A checked-change action that does nothing, usable where an action must be supplied.
 */
package app.chat.listeners

import android.widget.CompoundButton

object EmptyCheckedAction : (CompoundButton, Boolean) -> Unit {
    override fun invoke(p1: CompoundButton, p2: Boolean) {}
}
