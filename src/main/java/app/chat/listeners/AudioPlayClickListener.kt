/*
 * Click handler for an audio stamp: when the holder has an audio key, it plays the jump animation
 * on the stamp image and passes the key to the adapter listener, along with a playback handler
 * whose progress callbacks do nothing.
 */
package app.chat.listeners

import android.view.View
import android.view.animation.AnimationUtils
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.MessageRecyclerViewAdapter
import com.garlania.calrotia.android.ui.MessageViewHolder

/**
 * Click listener for playing audio file.
 */
class AudioPlayClickListener(
    private val holder: MessageViewHolder,
    private val listener: MessageRecyclerViewAdapter.MessageAdapterListener
) : View.OnClickListener {

    override fun onClick(view: View) {
        val audioKey = holder.audioKey
        // A null key means no asset path has been stored yet, so the click has no effect.
        if (audioKey != null) {
            holder.stampImageView.startAnimation(
                AnimationUtils.loadAnimation(
                    holder.stampImageView.context, R.anim.jump
                )
            )
            listener.handleUrlClick(
                audioKey,
                MessageViewHolder.PlaybackHandler(EmptyProgressCallback())
            )
        }
    }
}
