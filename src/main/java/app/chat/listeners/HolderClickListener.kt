/*
 * Click listener that starts audio playback on the message row it was built for.
 */
package app.chat.listeners

import android.view.View
import com.garlania.calrotia.android.ui.MessageViewHolder

class HolderClickListener(
    private val holder: MessageViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.playAudio()
    }
}
