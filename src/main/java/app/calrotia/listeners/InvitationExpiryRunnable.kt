package app.calrotia.listeners

import com.garlania.calrotia.android.activity.InvitationActivity

/**
 * Runnable for showing the expiry time of the loaded invitation
 *
 */
public class InvitationExpiryRunnable(@JvmField val call: InvitationLoadCallback<*, *>) : Runnable {
    /**
     * This touches a TextView, so it is posted to the UI thread.
     */
    public override fun run() {
        val ui = call.activity.expiresAtTextView
        val invitation = InvitationActivity.getInvitation(call.activity)
        // A null invitation clears the text instead of throwing.
        ui.text = invitation?.expiresAtAsString
    }
}
