/*
 * Forwards a click on a media message row to the adapter listener, passing that row's image view
 * and its message.
 */
package app.chat.listeners

import android.view.View
import app.data.Message2
import com.garlania.calrotia.android.ui.MessageRecyclerViewAdapter

class MessageActionClickListener(
    private val row: MediaMessageViewHolder,
    private val listener: MessageRecyclerViewAdapter.MessageAdapterListener,
    private val message: Message2
) : View.OnClickListener {
    override fun onClick(p0: View) {
        // The clicked view is ignored; the row's imageView is always sent instead.
        listener.bindImage(row.imageView, message)
    }
}
