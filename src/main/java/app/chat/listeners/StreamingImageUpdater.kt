/*
 * When an image load task yields no result, shows a placeholder drawable in the streaming image
 * view.
 */
package app.chat.listeners

import androidx.core.content.ContextCompat
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.MessageViewHolder

class StreamingImageUpdater<TTaskResult, TContinuationResult>(
    private val holder: MessageViewHolder
) : Continuation<TTaskResult, Unit> {

    /**
     * The view is touched without posting to the UI thread, so this relies on running there.
     */
    override fun then(task: Task<TTaskResult>) {
        // A non-null result leaves the image view as it is.
        if (task.result == null) {
            holder.streamingImageView.setImageDrawable(
                ContextCompat.getDrawable(holder.context, R.drawable.streaming_no_image)
            )
        }
    }
}
