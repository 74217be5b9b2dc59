/*
 * Handles the choice of channel for a room invitation. The tapped text selects EMAIL only if it
 * equals the invite-by-email label. SMS shows an InvitationDialogFragment and gives it the contact
 * type and the room uuid. Email asks the API client to create an invitation and chains
 * InvitationInviteCallback, which gets this listener and the method.
 */
package app.calrotia.listeners

import android.content.DialogInterface
import android.widget.ArrayAdapter
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomActivity
import com.garlania.calrotia.android.http.json.InvitationJson
import com.garlania.calrotia.android.ui.diaog.InvitationDialogFragment
import app.data.Room

// SMS: open the invitation dialog
// Email: create a blank invitation, then send it

/**
 * Listener for choosing how to send a room invitation
 *
 */
public class InvitationMethodClickListener(@JvmField val activity: RoomActivity, @JvmField val adapter: ArrayAdapter<String>, @JvmField val room: Room) : DialogInterface.OnClickListener {
    public override fun onClick(di: DialogInterface?, i: Int): Unit {
        val method: InvitationDialogFragment.ContactType
        val selection = adapter.getItem(i)
        if (selection == activity.getString(R.string.action_invitation_inviteByEmail)) {
            method = InvitationDialogFragment.ContactType.EMAIL
        } else {
            method = InvitationDialogFragment.ContactType.SMS
        }

        if (method == InvitationDialogFragment.ContactType.SMS) {
            val dialog = InvitationDialogFragment()
            // contactType and requestId are assigned after show() on the same instance; show()
            // commits a fragment transaction that runs later on the main thread.
            dialog.show(activity.getSupportFragmentManager(),
                    InvitationDialogFragment::class.java!!.getSimpleName())
            dialog.contactType = method
            dialog.requestId = room.uuidObject
        } else {
            val contentsManager = activity.contentsManager
            // The returned task is not kept, so the user only sees an outcome through
            // InvitationInviteCallback, which acts on success alone.
            contentsManager.apiClient
                    .createInvitation(room.uuidObject)
                    .continueWith(InvitationInviteCallback<InvitationJson, Any?>(this, method))
        }
    }
}
