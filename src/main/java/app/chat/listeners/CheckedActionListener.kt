/*
 * Wraps a plain lambda so it can serve as a checkbox or switch change listener.
 */
package app.chat.listeners

import android.widget.CompoundButton

class CheckedActionListener(private val action: (CompoundButton, Boolean) -> Unit) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton, p1: Boolean) {
        // Both the button and its new checked state are passed straight through.
        action(p0, p1)
    }
}
