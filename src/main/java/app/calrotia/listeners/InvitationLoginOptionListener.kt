/*
 * Maps a tapped account option to an action by comparing the adapter item's text with localized
 * strings. The register text opens the sign-up dialog and the log-in text opens the log-in dialog.
 * Anything else starts the profile screen.
 */
package app.calrotia.listeners

import android.content.DialogInterface
import android.widget.ArrayAdapter
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.InvitationActivity
import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment
import com.garlania.calrotia.android.ui.diaog.SignUpDialogFragment

/**
 * Listener for the account options offered with an invitation
 *
 */
public class InvitationLoginOptionListener(@JvmField val activity: InvitationActivity,
                                           @JvmField val adapter: ArrayAdapter<String>) : DialogInterface.OnClickListener {
    public override fun onClick(di: DialogInterface?, i: Int): Unit {
        // Matching is by displayed text, so adapter items must equal these resource strings
        // exactly in the current locale; a relabelled item falls through to startProfile.
        val selection = adapter.getItem(i)
        // A null item takes the same action as an unrecognized one.
        if (selection == null) {
            InvitationActivity.startProfile(activity)
        } else if (selection == activity.getString(R.string.ui_invitation_registerAccount)) { // Register button
            SignUpDialogFragment.newInstance(activity.getSupportFragmentManager())
        } else if (selection == activity.getString(R.string.ui_invitation_logIn)) { // Log in button
            LogInDialogFragment.newInstance(activity.getSupportFragmentManager())
        } else {
            InvitationActivity.startProfile(activity)
        }
    }
}
