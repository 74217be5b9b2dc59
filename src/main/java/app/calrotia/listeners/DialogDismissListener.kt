/*
 * Dismissing the dialog by any means resets the auth info the same way as the confirm button does.
 */
package app.calrotia.listeners

import android.content.DialogInterface

internal class DialogDismissListener(
    val parent: LoginFailureDialogRunnable
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        BaseRoomActivity.resetAuthInfo(parent.owner.activity, parent.owner.authRepository)
    }
}
