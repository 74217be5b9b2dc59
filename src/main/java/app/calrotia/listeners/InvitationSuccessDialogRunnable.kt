/*
 * Shows a non-cancelable success alert with the given message. Its OK button is handled by
 * InvitationSuccessDismissListener, which reads the activity and the optional uuid from this
 * runnable.
 */
package app.calrotia.listeners

import android.app.AlertDialog
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.InvitationActivity
import java.util.UUID

/**
 * invitationUuid may be null; in that case no room uuid is added to the result.
 */
public class InvitationSuccessDialogRunnable(@JvmField val activity: InvitationActivity,
                                             @JvmField val messageRes: Int,
                                             @JvmField val invitationUuid: UUID?) : Runnable {
    public override fun run(): Unit {
        val dialog = AlertDialog.Builder(activity).setTitle(R.string.ui_success).setMessage(messageRes).setCancelable(false).setPositiveButton(android.R.string.ok, InvitationSuccessDismissListener(this)).show()
    }
}
