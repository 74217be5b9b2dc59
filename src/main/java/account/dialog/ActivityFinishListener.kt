/*
 * Finishes the hosting activity whenever the reset-password dialog is dismissed; a detached
 * fragment finishes nothing.
 */
package account.dialog

import android.content.DialogInterface

class ActivityFinishListener(private val owner: ResetPasswordDialogFragment)
    : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        owner.activity?.finish()
    }
}
