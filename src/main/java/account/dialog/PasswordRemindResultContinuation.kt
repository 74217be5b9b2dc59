/*
 * Reports the outcome of a password reminder request: on failure a centered toast shows the API
 * error's message, or a generic failure text for any other error; on success a plain toast
 * confirms and the reminder dialog closes.
 */
package account.dialog

import account.ui.ActivityDialogHelper
import android.widget.Toast
import app.download.ApiException
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.diaog.PasswordRemindDialogFragment

internal class PasswordRemindResultContinuation(
        private val fragment: PasswordRemindDialogFragment,
        private val helper: ActivityDialogHelper) : Continuation<Void, Any> {

    override fun then(task: Task<Void>): Any? {
        if (task.isFaulted) {

            val e = task.getError()
            if (e is ApiException) {
                helper.showCenteredToast(e.message, Toast.LENGTH_SHORT)
            } else {
                helper.showCenteredToastResource(R.string.ui_failed, Toast.LENGTH_SHORT)
            }
        } else {
            helper.showToastResource(R.string.ui_passwordRemind_success, Toast.LENGTH_SHORT)

            // Close the dialog.
            fragment.dismiss()
        }
        // Nothing is passed on to a later continuation.
        return null
    }
}
