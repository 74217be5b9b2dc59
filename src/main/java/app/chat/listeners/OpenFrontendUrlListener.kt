/*
 * Opens a message's frontend URL in whatever app handles a view intent for it.
 */
package app.chat.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import app.data.Message2
import com.garlania.calrotia.android.ui.MessageViewHolder

class OpenFrontendUrlListener(
    private val holder: MessageViewHolder,
    private val message: Message2
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // detailObject must be set or this throws; a missing remarks object or URL just ends the
        // click quietly.
        val frontendUrl = message.detailObject!!.remaksObject?.frontend_url ?: return
        val url = Uri.parse(frontendUrl)
        val intent = Intent(Intent.ACTION_VIEW, url)
        // If no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException.
        holder.context.startActivity(intent)
    }
}
