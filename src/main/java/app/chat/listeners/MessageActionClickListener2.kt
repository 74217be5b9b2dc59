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
        // Shows the bound image full size (the holder's imageView is passed as the source view).
        listener.bindImage(holder.imageView, message)
    }
}
