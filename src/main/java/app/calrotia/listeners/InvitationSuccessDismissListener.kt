/*
 * Handles OK on the success alert. It adds the owner's uuid, when present, to the activity's own
 * intent under ROOM_UUID_KEY, returns that intent with RESULT_OK and finishes.
 */
package app.calrotia.listeners

import android.app.Activity
import android.content.DialogInterface
import com.garlania.calrotia.android.activity.InvitationActivity

public class InvitationSuccessDismissListener(@JvmField val owner: InvitationSuccessDialogRunnable) : DialogInterface.OnClickListener {
    public override fun onClick(di: DialogInterface, i: Int): Unit {
        val activity = owner.activity
        if (owner.invitationUuid != null) {
            activity.intent.putExtra(InvitationActivity.ROOM_UUID_KEY, owner.invitationUuid)
        }
        // The launching intent is reused as result data, so any extras it already carried are
        // returned along with the uuid.
        owner.activity.setResult(Activity.RESULT_OK, owner.activity.intent)
        owner.activity.finish()
    }
}
