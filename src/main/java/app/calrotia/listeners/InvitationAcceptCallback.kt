/*
 * Handles the result of accepting an invitation and routes it to one of three outcomes. An HTTP
 * 303 failure is treated as "already a member". Any other failure shows a generic error. Success
 * casts the result to Room and reports acceptance with that room's uuid.
 */
package app.calrotia.listeners

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.InvitationActivity
import app.download.HttpErrorException
import app.data.Room

/**
 * Callback for accepting invitations
 *
 */
public class InvitationAcceptCallback<TTaskResult, TContinuationResult>(@JvmField val activity: InvitationActivity) : Continuation<TTaskResult, Any?> {
    override fun then(task: Task<TTaskResult>): Any? {
        // The dialog is dismissed before branching, so it closes on the failure paths as well as
        // on success.
        activity.helper.dismissProgressDialog()

        if (task.isFaulted) { // Handle error
            val error = task.error
            // HTTP 303: the user is already a member of the room
            if (error is HttpErrorException && error.response.code() == 303) {
                // Passes null here, where the success path passes the room's uuid.
                InvitationActivity.showRoomUpdate(activity, R.string.ui_invitation_message_alreadyMember, null)
            } else { // Show error
                InvitationActivity.showErrorFor(activity, R.string.ui_invitation_message_error)
            }
        } else { // Show room
            // If the task produced anything other than a Room, this cast throws, and Bolts faults
            // the continuation task instead of showing the room.
            val room = task.result as Room
            InvitationActivity.showRoomUpdate(activity, R.string.ui_invitation_message_accepted,
                    room.uuidObject)
        }

        return null
    }
}
