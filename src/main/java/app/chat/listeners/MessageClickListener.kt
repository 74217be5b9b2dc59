/*
 * Passes a click on a media message to the row's listener, with the row's suspended image button.
 */
package app.chat.listeners

import android.view.View
import app.data.Message2

class MessageClickListener(
    private val row: MediaMessageViewHolder,
    private val message: Message2
) : View.OnClickListener {
    override fun onClick(p0: View) {
        // When the row has no listener, the click does nothing.
        row.listener?.onMessageClick(row.suspendedImageButton, message)
    }
}
