/*
 * Checked-change action that ignores every event, for places where a lambda is required.
 */
package app.chat.listeners

import android.widget.CompoundButton

object NoOpCheckedAction : (CompoundButton, Boolean) -> Unit {

    override fun invoke(button: CompoundButton, isChecked: Boolean) {}
}
