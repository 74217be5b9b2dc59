/*
 * Any click on the dialog, whichever button, calls removeRoomMember with userUuid and targetUuid
 * and hands the result to FinishOnSuccessContinuation.
 */
package app.calrotia.listeners

import android.content.DialogInterface
import app.download.CalrotiaApi
import com.garlania.calrotia.android.activity.UserActivity
import java.util.UUID

class UserDeleteClickListener(val activity: UserActivity, val userUuid: UUID, val targetUuid: UUID) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        CalrotiaApi(activity).removeRoomMember(userUuid, targetUuid).continueWith(FinishOnSuccessContinuation(this))
    }
}
