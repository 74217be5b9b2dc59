/*
 * Click listener that reports a tap on a user to the holder's listener; if the holder has no
 * listener, the tap is dropped.
 */
package app.chat.listeners

import android.view.View
import app.data.User
import com.garlania.calrotia.android.ui.MessageViewHolder

class MessageClickListener2(
    private val holder: MessageViewHolder,
    private val user: User
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.listener?.onUserClick(user)
    }
}
