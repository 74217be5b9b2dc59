/*
 * Sends every click to the fragment's submitSignUp, so a subclass's override, such as the
 * reset-password dialog's, is the one that runs.
 */
package account.dialog

import android.view.View
import com.garlania.calrotia.android.ui.diaog.SignUpDialogFragment

class SignUpClickListener(
    private val fragment: SignUpDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.submitSignUp()
    }
}
