/*
 * Bolts continuation run after an asset task: when the task succeeds, it records the asset's local
 * path as the holder's audio key and attaches the given click listener to the stamp image.
 */
package app.chat.listeners

import android.view.View
import app.chat.model.AssetFile
import com.garlania.calrotia.android.ui.MessageViewHolder

class AssetClickContinuation<TTaskResult, TContinuationResult>(
    private val holder: MessageViewHolder,
    private val listener: View.OnClickListener
) : bolts.Continuation<TTaskResult, Any?> {

    override fun then(task: bolts.Task<TTaskResult>): Any? {
        if (task.isFaulted) {
            MessageViewHolder.TAG
            task.error
        } else {
            // The cast throws if the task's result is not an AssetFile.
            val assetFile = task.result as AssetFile
            holder.audioKey = assetFile.localPath
            holder.stampImageView.setOnClickListener(listener)
        }
        return null
    }
}
