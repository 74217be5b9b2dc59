/*
 * Playback listener that ignores stop and position events, for playback that shows no progress.
 */
package app.chat.listeners

import com.garlania.calrotia.android.ui.MessageViewHolder

class EmptyProgressCallback : MessageViewHolder.PlaybackHandler.PlaybackListener {

    override fun onStop() {}

    override fun onPosition(position: Int) {}
}
