/*
 * Handles OK on the invitation error alert: it returns RESULT_CANCELED to the caller and finishes
 * the owning runnable's activity.
 */
package app.calrotia.listeners

import android.app.Activity
import android.content.DialogInterface

/**
 * Listener for closing an InvitationErrorDialogRunnable
 *
 */
public class InvitationErrorDismissListener(@JvmField val dialog: InvitationErrorDialogRunnable) : DialogInterface.OnClickListener {
    public override fun onClick(di: DialogInterface, i: Int): Unit {
        // The result is set before finish() so the caller receives it.
        dialog.activity.setResult(Activity.RESULT_CANCELED)
        dialog.activity.finish()
    }
}
