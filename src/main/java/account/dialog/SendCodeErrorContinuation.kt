/*
 * Reports failures of a send-code request as long, centered toasts and does nothing when the task
 * succeeded. An auth API error with the unprocessable-entity code gets the invalid-account-info
 * message. Every other auth error, and any other exception, gets the generic send-code error.
 */
package account.dialog

import android.widget.Toast
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import app.download.AuthApiException as CalrotiaAuthApiException
import app.download.ErrorCode
import account.ui.ActivityDialogHelper

class SendCodeErrorContinuation<TTaskResult, TContinuationResult>(
    private val toaster: ActivityDialogHelper
) : Continuation<TTaskResult, Unit> {

    override fun then(task: Task<TTaskResult>): Unit {
        if (task.isFaulted) {
            val exception = task.error
            if (exception is CalrotiaAuthApiException) {
                if (exception.code == ErrorCode.AUTH_API_UNPROCESSABLE_ENTITY) {
                    toaster.showCenteredToastResource(R.string.action_signUp_invalidAccountInfo, Toast.LENGTH_LONG)
                } else {
                    toaster.showCenteredToastResource(R.string.action_sendVerificationCode_error, Toast.LENGTH_LONG)
                }
            } else {
                toaster.showCenteredToastResource(R.string.action_sendVerificationCode_error, Toast.LENGTH_LONG)
            }
        }
        return Unit
    }
}
