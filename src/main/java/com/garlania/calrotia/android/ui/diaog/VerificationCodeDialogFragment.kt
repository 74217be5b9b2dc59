/*
 * Dialog fragment that shows a verification-code layout inside an AlertDialog and sends OK clicks
 * to VerificationSubmitListener. onAttach creates the API client and preferences, onCreateDialog
 * binds the EditText, and onStart attaches the click handler once the buttons exist;
 * saveAccountInfo then stores the returned credentials and marks the user logged in.
 */
package com.garlania.calrotia.android.ui.diaog

import account.dialog.ActivityProviderLambda
import account.dialog.VerificationSubmitListener
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import app.calrotia.core.ChatRepository
import app.data.AppPreferences
import app.download.CalrotiaApi
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.AuthAccountInfoJson

class VerificationCodeDialogFragment : DialogFragment() {
    /**
     * Built by the ActivityProviderLambda initializer on first access, then cached.
     */
    val contentsManager: ChatRepository by lazy(ActivityProviderLambda(this))

    /**
     * Filled by ButterKnife.bind in onCreateDialog; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.verification_code) lateinit var verificationCodeEditText: EditText

    lateinit var apiClient: CalrotiaApi
    lateinit var appPreferences: AppPreferences

    override fun onAttach(context: Context) {
        super.onAttach(context)
        apiClient = CalrotiaApi(context)
        appPreferences = AppPreferences(context)
    }

    override fun onStart() {
        // super.onStart shows the dialog, and getButton returns null before that; a listener set
        // directly on the button replaces the dialog's dismiss-on-click, so OK no longer closes it
        // by itself.
        super.onStart()
        // -1 is the dialog's positive button
        (dialog as AlertDialog).getButton(-1).setOnClickListener(VerificationSubmitListener(this));
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = activity!!.layoutInflater
        val inflate = layoutInflater.inflate(R.layout.dialog_fragment_verification_code, null)
        ButterKnife.bind(this, inflate)

        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.action_verify)
        builder.setView(inflate)
        // A null listener still creates the button; its real handler is set in onStart.
        builder.setPositiveButton(android.R.string.ok, null)
        builder.setNegativeButton(android.R.string.cancel, null)
        return builder.create()
    }

    fun saveAccountInfo(authAccountInfoJson: AuthAccountInfoJson) {
        // Each field is written only when present, so absent fields keep their stored values,
        // while login is set to true unconditionally.
        if (authAccountInfoJson.accountId != null) {
            appPreferences.accountId.set(authAccountInfoJson.accountId!!)
        }
        if (authAccountInfoJson.accessToken != null) {
            appPreferences.authAccessToken.set(authAccountInfoJson.accessToken!!)
        }
        // expTs gates the write, but the stored value is the accessTokenExpDate property.
        if (authAccountInfoJson.expTs != null) {
            appPreferences.accessTokenExpDate.set(authAccountInfoJson.accessTokenExpDate)
        }
        if (authAccountInfoJson.refreshToken != null) {
            appPreferences.refreshToken.set(authAccountInfoJson.refreshToken!!)
        }
        appPreferences.login.set(true)
    }

    companion object {
        /**
         * Creates the fragment and shows it at once, tagged with the class's simple name; a null
         * fragmentManager throws NullPointerException.
         */
        fun newInstance(fragmentManager: FragmentManager?): VerificationCodeDialogFragment {
            val instance = VerificationCodeDialogFragment()
            instance.show(fragmentManager!!, VerificationCodeDialogFragment::class.java.simpleName)
            return instance
        }
    }
}
