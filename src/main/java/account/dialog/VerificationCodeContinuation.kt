/*
 * Handles the result of submitting a verification code. An auth conflict marks the terms as not
 * accepted and opens the terms dialog. An unprocessable-entity error reports an invalid code. Any
 * other failure shows a general sign-up error. Success posts a LogInEvent, shows a success
 * snackbar and dismisses the code dialog.
 */
package account.dialog

import account.ui.ActivityDialogHelper
import app.calrotia.core.LogInEvent
import app.download.AuthApiException
import app.download.ErrorCode
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.diaog.TermsAcceptDialogFragment
import com.garlania.calrotia.android.ui.diaog.VerificationCodeDialogFragment
import org.greenrobot.eventbus.EventBus

internal class VerificationCodeContinuation(
    private val fragment: VerificationCodeDialogFragment,
    private val messages: ActivityDialogHelper
) : Continuation<app.data.User, Any?> {
    override fun then(task: Task<app.data.User>): Any? {
        if (task.isFaulted) {
            // Checks run in order: both AuthApiException codes are tested before falling back to
            // the general error.
            if (task.error is AuthApiException &&
                (task.error as AuthApiException).code == ErrorCode.AUTH_API_CONFLICT
            ) {
                // Unlike the log-in conflict path, this path does not set shouldAddTermsAgreement.
                fragment.appPreferences.termsAccepted.putBoolean(false)
                TermsAcceptDialogFragment.newInstance(fragment.fragmentManager)
            } else if (task.error is AuthApiException &&
                (task.error as AuthApiException).code == ErrorCode.AUTH_API_UNPROCESSABLE_ENTITY
            ) {
                messages.showMessage(R.string.action_signUp_invalidVerificationCode, 1)
            } else {
                messages.showMessage(R.string.action_signUp_error, 1)
            }
        } else {
            EventBus.getDefault().post(LogInEvent())
            messages.showLongSnackbarResource(R.string.ui_success).show()
            fragment.dismiss()
        }
        // The returned value is typed only as Any?, and no use of it appears here.
        return Unit
    }
}
