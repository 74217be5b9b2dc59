/*
 * Dialog button listener used by showUpdateItem; it parses the stored URL and opens it through the
 * activity's helper.
 */
package app.calrotia.listeners

import android.content.DialogInterface
import android.net.Uri

internal class OpenUrlClickListener(private val activity: BaseRoomActivity, private val url: String) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        activity.helper.openUri(Uri.parse(url))
    }
}
