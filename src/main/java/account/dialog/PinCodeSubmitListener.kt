/*
 * Submits the PIN only when the field's validity check passes. The trimmed text goes to the
 * listener, if one is set, and then the dialog is dismissed.
 */
package account.dialog

import android.view.View
import com.garlania.calrotia.android.ui.diaog.PinCodeInputFragment

class PinCodeSubmitListener(
    private val fragment: PinCodeInputFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.pinCodeEditText.testValidity()) {
            val pinCode = fragment.pinCodeEditText.text.toString().trim()
            fragment.listener?.onPinCodeInputted(pinCode)
            fragment.dismiss()
        }
    }
}
