/*
 * Clicking the row's retry view starts the row's audio playback again.
 */
package app.chat.listeners

import android.view.View

class ItemRetryClickListener(private val row: MediaMessageViewHolder) : View.OnClickListener {
    override fun onClick(p0: View) {
        row.playAudio()
    }
}
