/*
 * Continuation for the blank invitation that InvitationMethodClickListener requests for email. On
 * success it casts the result to InvitationJson and has the chosen contact type send it from the
 * listener's activity.
 */
package app.calrotia.listeners

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.InvitationJson
import com.garlania.calrotia.android.ui.diaog.InvitationDialogFragment

/**
 * Callback for creating blank invitations
 *
 */
public class InvitationInviteCallback<TTaskResult, TContinuationResult>(@JvmField val clickListener: InvitationMethodClickListener, @JvmField val callback: InvitationDialogFragment.ContactType) : Continuation<TTaskResult, Any?> {
    override fun then(task: Task<TTaskResult>): Any? {
        // A faulted task is dropped here and nothing is shown to the user.
        if (!task.isFaulted) {
            callback.sendBlankInvitationEmail(clickListener.activity, task.result as InvitationJson)
        }

        return null
    }
}
