/*
 * Turns a Kotlin lambda into a click listener that receives the clicked view.
 */
package app.chat.listeners

import android.view.View

class ClickActionListener(private val action: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        return action.invoke(view)
    }
}
