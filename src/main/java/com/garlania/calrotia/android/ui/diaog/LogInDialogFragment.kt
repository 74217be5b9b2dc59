/*
 * Runs log-in on top of the sign-up dialog it extends, reusing its fields and builder under a
 * log-in title with the password-reminder button shown. submitSignUp validates and trims the
 * input. It signs in directly when credentials are stored; otherwise it first creates an anonymous
 * user and lets AccessTokenContinuation2 carry on. LogInSuccessContinuation and
 * LogInResultContinuation handle the sign-in outcome. The companion functions give those
 * continuations access to the private notifier, the contents manager, the preferences and the
 * sign-in call.
 */
package com.garlania.calrotia.android.ui.diaog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.calrotia.core.ChatRepository as CalrotiaContentsManager
import com.garlania.calrotia.android.R
import app.analytics.TaskFaultListener
import app.download.ApiException
import com.garlania.calrotia.android.http.json.AuthAccountInfoJson
import account.ui.ActivityDialogHelper
import account.dialog.AccessTokenContinuation2
import account.dialog.LogInContentsManagerInitializer
import account.dialog.LogInResultContinuation
import account.dialog.LogInSuccessContinuation

class LogInDialogFragment : SignUpDialogFragment() {

    companion object {
        private val TAG = LogInDialogFragment::class.java.simpleName

        fun newInstance(fragmentManager: FragmentManager): LogInDialogFragment {
            return LogInDialogFragment().apply { show(fragmentManager, LogInDialogFragment::class.java.simpleName) }
        }

        fun getTag(): String {
            return TAG
        }

        fun showError(fragment: LogInDialogFragment, e: Exception) {
            fragment.showError(e)
        }

        /**
         * The email, the password and the login flag are always written. The account id, tokens
         * and expiry are written only when the server sent them, so missing fields keep their
         * earlier stored values. A non-null expTs stores accessTokenExpDate, not expTs itself.
         */
        fun saveAccountInfo(fragment: LogInDialogFragment, email: String, password: String, accountInfo: AuthAccountInfoJson) {
            fragment.appPreferences.email.set(email)
            fragment.appPreferences.password.set(password)
            accountInfo.accountId?.let { fragment.appPreferences.accountId.set(it) }
            accountInfo.accessToken?.let { fragment.appPreferences.authAccessToken.set(it) }
            accountInfo.expTs?.let { fragment.appPreferences.accessTokenExpDate.set(accountInfo.accessTokenExpDate) }
            accountInfo.refreshToken?.let { fragment.appPreferences.refreshToken.set(it) }
            fragment.appPreferences.login.set(true)
        }

        internal fun getContentsManager(fragment: LogInDialogFragment): CalrotiaContentsManager {
            return fragment.contentsManager
        }

        internal fun getNotifier(fragment: LogInDialogFragment): ActivityDialogHelper? {
            return fragment.notifier
        }

        internal fun performLogIn(fragment: LogInDialogFragment, email: String, password: String) {
            fragment.requestLogIn(email, password)
        }
    }

    private var notifier: ActivityDialogHelper? = null
    private val contentsManager: CalrotiaContentsManager by lazy(LogInContentsManagerInitializer(this))

    override fun createDialogBuilder(): AlertDialog.Builder {
        val builder = super.createDialogBuilder()
        builder.setTitle(R.string.action_logIn)
        return builder
    }

    override fun submitSignUp() {
        if (!isInputValid()) {
            return
        }

        // The predicate strips leading and trailing spaces and control characters, so " ann\n"
        // becomes "ann".
        val email = emailEditText.text.toString().trim({ it <= ' ' })
        val password = passwordEditText.text.toString().trim({ it <= ' ' })

        if (appPreferences.hasCredentials()) {
            requestLogIn(email, password)
        } else {
            apiClient
                    .createAnonymousUser()
                    .continueWith(AccessTokenContinuation2(this, email, password))
                    .continueWith(TaskFaultListener(TAG))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // notifier stays null until here, so showError called earlier shows nothing.
        notifier = ActivityDialogHelper(activity!!)
    }

    /**
     * The signed-in account is loaded; the dialog closes.
     */
    internal fun finishLogIn() {
        dismiss()
    }

    internal fun onClickPasswordReminderButton() {
        dismiss()

        // Shown after this dialog is dismissed; the !! throws if the fragment is no longer
        // attached.
        PasswordRemindDialogFragment.newInstance(fragmentManager!!)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = createDialogBuilder()
        val dialog = builder.create()
        // createDialogBuilder must already have bound passwordReminderButton, since it is used
        // right after; super.onCreateDialog is not called.
        passwordReminderButton.visibility = View.VISIBLE
        return dialog
    }

    /**
     * onSuccessTask runs LogInSuccessContinuation only if signIn succeeds; LogInResultContinuation
     * runs after either outcome and receives any fault.
     */
    internal fun requestLogIn(email: String, password: String) {
        apiClient
                .signIn(email, password)
                .onSuccessTask(LogInSuccessContinuation(this, email, password))
                .continueWith(LogInResultContinuation(this))
    }

    internal fun showError(e: Exception) {
        // ApiException messages are shown as they are; any other failure shows the generic log-in
        // error string.
        if (e is ApiException) {
            notifier?.showCenteredToast(e.message, Toast.LENGTH_LONG)
        } else {
            notifier?.showCenteredToastResource(R.string.action_logIn_error, Toast.LENGTH_LONG)
        }
    }
}
