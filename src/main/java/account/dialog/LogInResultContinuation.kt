/*
 * Handles the outcome of the log-in chain. An auth conflict marks the terms as not accepted, flags
 * that a terms agreement must be added, and opens the terms dialog. Any other failure shows a
 * log-in error message. Success posts a LogInEvent, shows a success snackbar and finishes the
 * log-in.
 */
package account.dialog

import app.download.AuthApiException
import app.download.ErrorCode
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment
import com.garlania.calrotia.android.ui.diaog.TermsAcceptDialogFragment
import org.greenrobot.eventbus.EventBus
import app.calrotia.core.LogInEvent

internal class LogInResultContinuation(
    private val fragment: LogInDialogFragment
) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        if (task.isFaulted) {
            if (task.error is AuthApiException && (task.error as AuthApiException).code === ErrorCode.AUTH_API_CONFLICT) {
                fragment.appPreferences.termsAccepted.putBoolean(false)
                fragment.appPreferences.shouldAddTermsAgreement.putBoolean(true)
                TermsAcceptDialogFragment.newInstance(fragment.getFragmentManager())
            } else {
                // The notifier may be null, in which case no message is shown.
                val events = LogInDialogFragment.Companion.getNotifier(fragment)
                events?.showMessage(R.string.action_logIn_error, 1)
            }
        } else {
            // The event goes to subscribers on the default EventBus.
            EventBus.getDefault().post(LogInEvent())
            val events = LogInDialogFragment.Companion.getNotifier(fragment)
            events?.showLongSnackbarResource(R.string.ui_success)?.show()
            fragment.finishLogIn()
        }
        return null
    }
}
