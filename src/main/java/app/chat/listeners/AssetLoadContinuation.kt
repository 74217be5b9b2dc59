/*
 * Bolts continuation that ends the audio-loading state of a message row. It hides the loading
 * spinner and the status text and shows the duration text. It then shows or hides the play button
 * depending on whether the load task succeeded, and on success it stores the asset path as the
 * holder's audio key.
 */
package app.chat.listeners

import android.view.View
import app.chat.model.AssetFile
import com.garlania.calrotia.android.ui.MessageViewHolder

/**
 * Continuation for loading audio asset.
 */
class AssetLoadContinuation<TTaskResult, TContinuationResult>(
    private val holder: MessageViewHolder
) : bolts.Continuation<TTaskResult, Any?> {

    override fun then(task: bolts.Task<TTaskResult>): Any? {
        holder.audioPlayerLoadingProgressBar.visibility = View.GONE
        holder.audioPlayerDurationTextView.visibility = View.VISIBLE
        holder.audioPlayerStatusTextView.visibility = View.GONE

        if (task.isFaulted) {
            MessageViewHolder.TAG
            task.error
            // INVISIBLE rather than GONE keeps the button's space in the row layout.
            holder.audioPlayerPlayButton.visibility = View.INVISIBLE
        } else {
            holder.audioPlayerPlayButton.visibility = View.VISIBLE
            holder.audioKey = (task.result as AssetFile).localPath
            holder.updateDurationText()
        }

        return null
    }
}
