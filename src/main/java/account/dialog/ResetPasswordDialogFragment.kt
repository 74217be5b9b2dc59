/*
 * Reuses the sign-up dialog to reset a password with a token taken from the fragment arguments.
 * newInstance stores the token and shows the dialog, and onCreate reads it back. Valid input sends
 * the email, new password and token to the API. LoginContinuation handles the reply and calls
 * saveCredentials on success. The listener set in onStart makes every dismissal finish the hosting
 * activity.
 */
package account.dialog

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.garlania.calrotia.android.R
import app.download.CalrotiaApi
import com.garlania.calrotia.android.http.json.AccessTokenJson
import app.data.AppPreferences
import com.garlania.calrotia.android.ui.diaog.SignUpDialogFragment
import org.greenrobot.eventbus.EventBus

class ResetPasswordDialogFragment : SignUpDialogFragment() {

    companion object {
        private val TOKEN_KEY = "token"

        /**
         * Fragment arguments survive re-creation by the system, so the token travels in the bundle
         * rather than through a constructor.
         */
        fun newInstance(fm: FragmentManager, token: String): ResetPasswordDialogFragment {
            val fragment = ResetPasswordDialogFragment()

            fragment.arguments = Bundle().apply {
                putString(TOKEN_KEY, token)
            }
            fragment.show(fm, ResetPasswordDialogFragment::class.java.simpleName)
            return fragment
        }
    }

    /**
     * Holds an empty string until onCreate replaces it with the argument, which may be null if the
     * key is missing.
     */
    private var token: String? = ""

    /*
     * Override window creation.
     */

    override fun createDialogBuilder(): AlertDialog.Builder {
        return super.createDialogBuilder().setTitle(R.string.ui_resetPassword)
    }

    /*
     * Override submitSignUp.
     */

    override fun submitSignUp() {
        if (isInputValid()) {
            val username = emailEditText.text.toString().trim()
            val password = passwordEditText.text.toString().trim()

            // perform reset
            token?.let {
                // The request is sent only when the token is non-null; LoginContinuation receives
                // both success and failure.
                apiClient.resetPassword(username, password, it).continueWith(LoginContinuation<AccessTokenJson, Void>(
                    this, username, password))
            }
        }
    }


    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // onAttach runs before onCreate, so the API client and preferences are ready before any
        // submit can happen.
        apiClient = CalrotiaApi(activity)
        appPreferences = AppPreferences(activity)
    }

    /*
     * Override dialog events.
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        token = arguments!!.getString(TOKEN_KEY)
        // A null or empty token makes a reset impossible, so the dialog closes at once, and
        // through the dismiss listener the activity closes too.
        if (token.isNullOrEmpty()) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        (dialog as AlertDialog).setOnDismissListener(ActivityFinishListener(this))
    }

    fun saveCredentials(result: AccessTokenJson, username: String, password: String) {
        val accessToken = result.accessToken
        // The access token is written only when the response contains one. The email, password and
        // login flag are written in every case.
        if (accessToken != null) {
            appPreferences.accessToken.putString(accessToken)
        }
        appPreferences.email.putString(username)
        appPreferences.password.putString(password)
        appPreferences.login.putBoolean(true)
    }
}
