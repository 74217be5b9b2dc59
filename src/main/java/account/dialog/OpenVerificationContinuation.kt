/*
 * Saves the entered email and password to preferences and then opens the verification-code dialog.
 * The new dialog fragment is returned as the continuation result.
 */
package account.dialog

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.ui.diaog.SignUpDialogFragment
import com.garlania.calrotia.android.ui.diaog.VerificationCodeDialogFragment

class OpenVerificationContinuation<TTaskResult, TContinuationResult>(
    private val fragment: SignUpDialogFragment,
    private val email: String,
    private val password: String
) : Continuation<TTaskResult, Any?> {

    override fun then(task: Task<TTaskResult>): Any? {
        fragment.appPreferences.email.putString(email)
        fragment.appPreferences.password.putString(password)
        return VerificationCodeDialogFragment.newInstance(fragment.fragmentManager)
    }
}
