/*
 * Processes a loaded invitation. It first dismisses the progress dialog and stores the result on
 * the activity, then picks one outcome. A fault shows a generic error. A null result is treated as
 * "already a member". An expired invitation shows the expired message. Otherwise
 * InvitationExpiryRunnable is posted to display the expiry time.
 */
package app.calrotia.listeners

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.InvitationActivity
import com.garlania.calrotia.android.http.json.InvitationJson

/**
 * Callback for loading invitation details
 *
 */
public class InvitationLoadCallback<TTaskResult, TContinuationResult>(@JvmField val activity: InvitationActivity) : Continuation<TTaskResult, Any?> {
    override fun then(task: Task<TTaskResult>): Any? {
        activity.helper.dismissProgressDialog()

        // Show error message (unknown error)
        if (task.isFaulted) {
            InvitationActivity.showErrorFor(activity, R.string.ui_invitation_message_error)
        } else {
            // The result is stored before the checks because getInvitation, here and in
            // InvitationExpiryRunnable, reads it back from the activity; a null result is stored
            // as well.
            InvitationActivity.setInvitation(activity, task.result as InvitationJson?)

            // Show error message (already a member)
            if (InvitationActivity.getInvitation(activity) == null) {
                InvitationActivity.showErrorFor(activity, R.string.ui_invitation_message_alreadyMember)
            } else {
                // Show error message (expired invitation)
                val invitation = InvitationActivity.getInvitation(activity)
                // The value is read again from the activity rather than reused, so its null check
                // repeats.
                if (invitation != null && invitation.isExpired) {
                    InvitationActivity.showErrorFor(activity, R.string.ui_invitation_message_expired)
                } else {
                    // Show UI elements
                    activity.runOnUiThread(InvitationExpiryRunnable(this))
                }
            }
        }

        return null
    }
}
