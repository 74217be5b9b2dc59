/*
 * Playback listener that copies the playback position onto the holder's duration progress bar and
 * sets the bar back to zero when playback stops.
 */
package app.chat.listeners

import com.garlania.calrotia.android.ui.MessageViewHolder

class MessageProgressCallback(
    private val holder: MessageViewHolder
) : MessageViewHolder.PlaybackHandler.PlaybackListener {

    override fun onStop() {
        holder.audioPlayerDurationProgressBar.progress = 0
    }

    override fun onPosition(position: Int) {
        holder.audioPlayerDurationProgressBar.progress = position
    }
}
