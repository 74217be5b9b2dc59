package app.chat.listeners

import android.view.View
import app.chat.model.AssetFile
import com.garlania.calrotia.android.ui.MessageViewHolder

class AssetClickContinuation<TTaskResult, TContinuationResult>(
    private val holder: MessageViewHolder,
    private val listener: View.OnClickListener
) : c.f_2<TTaskResult, Any?> {

    override fun a(task: c.p<TTaskResult>): Any? {
        // When f() is true, no click listener is attached and audioKey is left unchanged.
        if (task.f()) {
            MessageViewHolder.TAG
            task.a()
        } else {
            val assetFile = task.b() as AssetFile
            holder.audioKey = assetFile.localPath
            // The stamp becomes clickable only after the asset has resolved its audioKey.
            holder.stampImageView.setOnClickListener(listener)
        }
        return null
    }
}
