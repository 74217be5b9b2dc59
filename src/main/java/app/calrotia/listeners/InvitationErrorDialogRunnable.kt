/*
 * Shows a non-cancelable error alert with the given message resource. Its OK button is wired to
 * InvitationErrorDismissListener, which receives this runnable to reach the activity.
 */
package app.calrotia.listeners

import android.app.AlertDialog
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.InvitationActivity

/**
 * Error dialog on invitation request fail
 *
 */
public class InvitationErrorDialogRunnable(@JvmField val activity: InvitationActivity,
                                           @JvmField val messageRes: Int) : Runnable {
    public override fun run() {
        // With setCancelable(false), back presses and outside taps do not close the alert, so OK
        // is the way out.
        val dialog = AlertDialog.Builder(activity).setTitle(R.string.ui_error).setMessage(messageRes).setCancelable(false).setPositiveButton(android.R.string.ok, InvitationErrorDismissListener(this)).show()
    }
}
