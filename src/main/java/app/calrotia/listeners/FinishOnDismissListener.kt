/*
 * Finishes the RoomActivity however the dialog is dismissed, including by the back key or by a
 * button.
 */
package app.calrotia.listeners

import android.content.DialogInterface
import com.garlania.calrotia.android.activity.RoomActivity

internal class FinishOnDismissListener(private val activity: RoomActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        activity.finish()
    }
}
