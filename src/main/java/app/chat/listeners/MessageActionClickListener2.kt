package app.chat.listeners

import android.view.View
import app.data.Message2
import com.garlania.calrotia.android.ui.MessageRecyclerViewAdapter
import com.garlania.calrotia.android.ui.MessageViewHolder

class MessageActionClickListener2(
    private val holder: MessageViewHolder,
    private val listener: MessageRecyclerViewAdapter.MessageAdapterListener,
    private val message: Message2
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Reports the holder's imageView, not the tapped view, together with the bound message.
        listener.onMessageClick(holder.imageView, message)
    }
}
