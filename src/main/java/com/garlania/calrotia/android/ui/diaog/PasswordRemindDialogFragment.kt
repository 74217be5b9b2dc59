/*
 * Asks for an email address and requests a password reset for it. onAttach creates the API client
 * and the preferences, and onCreateDialog fills the field with the saved email. onStart replaces
 * the Send button's click handling, so pressing it no longer dismisses the dialog automatically.
 * sendReminder validates and stores the email and makes sure an access token exists, creating an
 * anonymous user when no credentials are stored. It then chains the reset request and the report
 * of its result.
 */
package com.garlania.calrotia.android.ui.diaog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import butterknife.ButterKnife
import bolts.Task
import com.andreabaccega.widget.FormEditText
import com.garlania.calrotia.android.R
import app.data.AppPreferences
import app.download.CalrotiaApi
import account.ui.ActivityDialogHelper
import account.dialog.AccessTokenSaveContinuation
import account.dialog.PasswordRemindClickListener
import account.dialog.PasswordRemindResultContinuation
import account.dialog.PasswordResetContinuation
import java.io.IOException

class PasswordRemindDialogFragment : DialogFragment() {

    companion object {
        private val TAG = SignUpDialogFragment::class.java.simpleName

        fun newInstance(fragmentManager: FragmentManager): PasswordRemindDialogFragment {
            return PasswordRemindDialogFragment().apply { show(fragmentManager, PasswordRemindDialogFragment::class.java.simpleName) }
        }

        private fun loadSavedEmail(fragment: PasswordRemindDialogFragment): String? {
            val preferences = fragment.appPreferences
            return preferences?.email?.get()
        }

        fun getApiClient(fragment: PasswordRemindDialogFragment): CalrotiaApi? {
            return fragment.apiClient
        }

        fun sendReminder(fragment: PasswordRemindDialogFragment) {
            val editText = fragment.emailEditText
            // testValidity returns false when the field fails its validators, and in that case
            // nothing is sent.
            if (!editText.testValidity()) return
            val email = editText.text.toString().trim({ it <= ' ' })
            fragment.appPreferences?.email?.set(email)

            val activity = fragment.activity
            val notifier = ActivityDialogHelper(activity!!)

            val prefs = fragment.appPreferences
            val api = fragment.apiClient

            // When credentials exist, an already completed task lets the reset continuation run at
            // once. When the preferences or the client are missing, Task.forError makes
            // onSuccessTask skip the reset and pass the IOException on to the result continuation.
            val task: Task<Void> = if (prefs != null && api != null) {
                if (prefs.hasCredentials()) {
                    Task.forResult<Void>(null as Void?)
                } else {
                    api.createAnonymousUser().continueWith(AccessTokenSaveContinuation(prefs))
                }
            } else {
                val e = IOException(if (prefs == null) "AppPreferences is not initialized." else "ApiClient is not initialized.")
                Task.forError<Void>(e)
            }

            task
                    .onSuccessTask(PasswordResetContinuation(fragment, email))
                    .continueWith(PasswordRemindResultContinuation(fragment, notifier))
        }
    }

    // Bound by ButterKnife in onCreateDialog.
    internal lateinit var emailEditText: FormEditText

    /**
     * Null until onAttach, which is why sendReminder checks both fields.
     */
    internal var apiClient: CalrotiaApi? = null
    private var appPreferences: AppPreferences? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        apiClient = CalrotiaApi(activity)
        appPreferences = AppPreferences(activity)
    }

    override fun onStart() {
        super.onStart()

        // getButton returns a button only once the dialog is shown, which is why the listener is
        // set in onStart rather than in onCreateDialog.
        val dialog = dialog as AlertDialog
        val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        button.setOnClickListener(PasswordRemindClickListener(this))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        val inflater = activity.layoutInflater
        val contentView = inflater.inflate(R.layout.dialog_fragment_password_remind, null /* root */)
        ButterKnife.bind(this, contentView)
        // loadSavedEmail yields null when the preferences are not yet set, which leaves the field
        // empty.
        emailEditText.setText(loadSavedEmail(this))

        val builder = AlertDialog.Builder(activity)
        builder.setView(contentView)
        builder.setPositiveButton(R.string.action_send, null /* listener */)
        builder.setNegativeButton(android.R.string.cancel, null /* listener */)
        return builder.create()
    }
}
