/*
 * Sends the stored email, the entered code and the terms flag to migrateAccount.
 * AccountInfoContinuation then saves the account and fetches the user, NicknameDefaultContinuation
 * fills in an empty nickname, and VerificationCodeContinuation gets the final outcome.
 */
package account.dialog

import android.view.View
import com.garlania.calrotia.android.http.json.AuthAccountInfoJson
import app.data.User as UserInterface
import com.garlania.calrotia.android.ui.diaog.VerificationCodeDialogFragment
import account.ui.ActivityDialogHelper

class VerificationSubmitListener(
    private val fragment: VerificationCodeDialogFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val email = fragment.appPreferences.email.getString("")
        val code = fragment.verificationCodeEditText.text.toString()
        val isTermsAccepted = fragment.appPreferences.termsAccepted.getBoolean(false)
        val toaster = ActivityDialogHelper(fragment.activity!!)

        // perform sign up
        fragment.apiClient
                .migrateAccount(email, code, isTermsAccepted)
                .onSuccessTask(AccountInfoContinuation<AuthAccountInfoJson, UserInterface>(fragment))
                .onSuccessTask(NicknameDefaultContinuation<UserInterface, UserInterface>(fragment))
                .continueWith(VerificationCodeContinuation(fragment, toaster))
    }
}
