/*
 * Turns a Kotlin lambda into a checked-change listener, passing on the button and its new checked
 * state unchanged.
 */
package app.chat.listeners

import android.widget.CompoundButton

class CheckedChangeActionListener(
    private val action: (CompoundButton, Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        return action.invoke(view, isChecked)
    }
}
