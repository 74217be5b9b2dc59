/*
 * Records acceptance of the terms in the app preferences, when those preferences exist, and then
 * dismisses the terms dialog.
 */
package account.dialog

import android.view.View
import com.garlania.calrotia.android.ui.diaog.TermsAcceptDialogFragment

class AcceptTermsClickListener(
    private val fragment: TermsAcceptDialogFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.appPreferences?.termsAccepted?.putBoolean(true)
        fragment.dismiss()
    }
}
