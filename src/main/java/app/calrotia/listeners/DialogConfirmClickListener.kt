/*
 * Whichever button is pressed, resets the stored auth info using the owner's activity and auth
 * repository.
 */
package app.calrotia.listeners

import android.content.DialogInterface

internal class DialogConfirmClickListener(
    val parent: LoginFailureDialogRunnable
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        BaseRoomActivity.resetAuthInfo(parent.owner.activity, parent.owner.authRepository)
    }
}
