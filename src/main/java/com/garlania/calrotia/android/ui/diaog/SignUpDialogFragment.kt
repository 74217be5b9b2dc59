/*
 * Shows a sign-up dialog with email and password fields. onAttach creates the API client and
 * preferences and registers on EventBus. Only after that does onCreateDialog call
 * createDialogBuilder, which reads appPreferences to prefill the email field. onStart gives the OK
 * button to SignUpClickListener. submitSignUp checks both fields, trims them and asks the server
 * for email verification. Any LogInEvent dismisses the dialog.
 */
package com.garlania.calrotia.android.ui.diaog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import com.andreabaccega.widget.FormEditText
import com.garlania.calrotia.android.R
import app.calrotia.core.LogInEvent
import app.download.CalrotiaApi
import app.data.AppPreferences
import app.validation.EmailValidator
import app.validation.PasswordValidator
import account.dialog.SignUpClickListener
import account.dialog.OpenVerificationContinuation
import account.dialog.SendCodeErrorContinuation
import account.ui.ActivityDialogHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Open so subclasses can change the dialog through createDialogBuilder and submitSignUp.
 */
open class SignUpDialogFragment : DialogFragment() {

    /**
     * Set in onAttach, so any read before attach throws UninitializedPropertyAccessException.
     */
    lateinit var apiClient :CalrotiaApi

    lateinit var appPreferences :AppPreferences

    @BindView(R.id.email_editText) lateinit var emailEditText   :FormEditText

    @BindView(R.id.password_editText) lateinit var passwordEditText   :FormEditText

    @BindView(R.id.passwordReminder_button) lateinit var passwordReminderButton  :Button


    override fun onCreateDialog(savedInstanceState :Bundle?) :Dialog {
        // Subclasses change the dialog by overriding createDialogBuilder, not this method.
        val builderDialog = createDialogBuilder()        .create()
        return builderDialog
    }

    open fun createDialogBuilder() :AlertDialog.Builder {
        val rootView = activity!!.layoutInflater.inflate(R.layout.dialog_fragment_sign_up, null)
        ButterKnife.bind(this, rootView)

        // Prefills the email field from the stored preference so a returning user does not type it
        // again.
        val email = appPreferences.email.get()
        emailEditText.setText(email)
        emailEditText.addValidator(EmailValidator(activity!!))

        val passwordValidator = PasswordValidator(activity!!)
        passwordEditText.addValidator(passwordValidator)
        // The password field's hint comes from the same validator that checks it, so the hint and
        // the rule stay in step.
        passwordEditText.hint = passwordValidator.hint

        val acBuilder = AlertDialog.Builder(activity!!)
            .setTitle(R.string.action_signUp)
            .setView(rootView)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)

        return acBuilder
    }

    fun isInputValid() :Boolean {
        // The && stops at the first failure: when the email is invalid, the password field is not
        // tested and shows no error yet.
        return emailEditText.testValidity() && passwordEditText.testValidity()
    }

    override fun onStart() {
        super.onStart()
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // The default OK handler is null and is replaced after the dialog is shown, so the dialog
        // stays open until the sign-up flow closes it.
        positiveButton.setOnClickListener(SignUpClickListener(this))
    }

    override fun onAttach(context :Activity) {
        super.onAttach(context)
        apiClient = CalrotiaApi(context)
        appPreferences = AppPreferences(context)
        // This registration is paired with unregister in onDetach, so every attach and detach
        // keeps exactly one subscription.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any LogInEvent posted while this fragment is attached closes the dialog.
     */
    @Subscribe fun onEvent(event :LogInEvent) {
        dismiss()
    }

    open fun submitSignUp() {
        // Invalid input ends the method without a request. The field validators show the errors.
        if(! isInputValid()) return

        val email = emailEditText.text.toString().trim { it <= ' ' }
        val password = passwordEditText.text.toString().trim { it <= ' ' }
        val dialogHelper = ActivityDialogHelper(activity!!)

        // The success step gets the email and password that were sent. SendCodeErrorContinuation,
        // chained after it, gets a dialog helper built from the activity.
        apiClient.requestEmailVerification(email, password)
            .onSuccess(OpenVerificationContinuation<Void, Any?>(this, email, password))
            .continueWith(SendCodeErrorContinuation<Any?, Unit>(dialogHelper))
    }

    companion object {
        private val TAG = SignUpDialogFragment::class.java.simpleName

        /**
         * The fragment is already shown under TAG when it is returned.
         */
        fun newInstance( manager :FragmentManager) :SignUpDialogFragment {
            val dialog = SignUpDialogFragment()
            dialog.show(manager, TAG)
            return dialog
        }
    }


}
