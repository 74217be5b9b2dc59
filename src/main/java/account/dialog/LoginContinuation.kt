/*
 * Handles the result of a password-reset request. On failure it shows a toast. On success it
 * stores the token and credentials, posts a LogInEvent on the default EventBus, dismisses the
 * dialog and finishes the activity.
 */
package account.dialog

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import app.calrotia.core.LogInEvent
import com.garlania.calrotia.android.R
import app.download.ApiException as CalrotiaApiException
import com.garlania.calrotia.android.http.json.AccessTokenJson
import account.ui.ActivityDialogHelper
import org.greenrobot.eventbus.EventBus

class LoginContinuation<TTaskResult, TContinuationResult>(
    private val owner: ResetPasswordDialogFragment,
    private val username: String,
    private val password: String
) : Continuation<TTaskResult, Void> {

    override fun then(task: Task<TTaskResult>): Void? {
        val toaster = ActivityDialogHelper(owner.activity!!)

        if (task.isFaulted) {
            val exception = task.error
            // API exceptions carry a message that can be shown to the user; any other failure
            // falls back to the generic failure string.
            if (exception is CalrotiaApiException) {
                toaster.showCenteredToast(exception.message, Toast.LENGTH_SHORT)
            } else {
                toaster.showCenteredToastResource(R.string.ui_failed, Toast.LENGTH_SHORT)
            }
        } else {
            owner.saveCredentials(task.result as AccessTokenJson, username, password)

            toaster.showCenteredToastResource(R.string.ui_success, Toast.LENGTH_SHORT)
            EventBus.getDefault().post(LogInEvent())
            owner.dismiss()
            owner.activity!!.finish()
        }
        // The chain's result type is Void, so null is the only value to return.
        return null
    }
}
