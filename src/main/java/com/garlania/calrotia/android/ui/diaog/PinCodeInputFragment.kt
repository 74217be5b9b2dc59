/*
 * Shows a dialog with one PIN code field that is checked by PinCodeValidator, plus OK and Cancel
 * buttons. onCreateDialog builds the dialog with no OK handler. onStart then puts
 * PinCodeSubmitListener on the OK button, so taps on it are handled there instead of by the
 * dialog. newInstance is the entry point: it stores the caller's PinCodeListener in the fragment
 * and shows the fragment.
 */
package com.garlania.calrotia.android.ui.diaog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import com.andreabaccega.widget.FormEditText
import com.garlania.calrotia.android.R
import app.validation.PinCodeValidator
import account.dialog.PinCodeSubmitListener

class PinCodeInputFragment : DialogFragment() {

    @BindView(R.id.pincode_editText) lateinit var pinCodeEditText   :FormEditText

    var listener :(PinCodeInputFragment.PinCodeListener)? = null

    override fun onCreateDialog(savedInstanceState :Bundle?) :Dialog {
        // The view is inflated with no parent because AlertDialog.setView attaches it later.
        val rootView = activity!!.layoutInflater.inflate(R.layout.dialog_fragment_pin_code_input, null)
        ButterKnife.bind(this, rootView)

        pinCodeEditText.addValidator(PinCodeValidator(activity!!))

        val acBuilder = AlertDialog.Builder(activity!!)
            .setTitle(R.string.setup_bluetooth_pairingDialog_title)
            .setView(rootView)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)

        return acBuilder.create()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog has been shown, so getButton returns the real button here;
        // in onCreateDialog it would still be null.
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Replacing the button's own click listener stops the dialog from closing by itself on OK,
        // so a PIN that fails the check leaves the dialog open.
        positiveButton.setOnClickListener(PinCodeSubmitListener(this))
    }

    interface PinCodeListener {
        fun onPinCodeInputted(pinCode: String)
    }

    companion object {

        private val TAG = PinCodeInputFragment::class.java.simpleName

        /**
         * The fragment is already shown when it is returned, under TAG.
         */
        fun newInstance(fm :FragmentManager, listener :PinCodeListener) :PinCodeInputFragment {
            val fragment = PinCodeInputFragment()
            fragment.listener = listener
            fragment.show(fm, TAG)
            return fragment
        }

    }

}
