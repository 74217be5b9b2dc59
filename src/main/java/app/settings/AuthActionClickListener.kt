/*
 * Opens one of two account dialogs from a preference click, chosen by the action code fixed at
 * construction and shown through the given fragment manager.
 */
package app.settings

import android.preference.Preference
import android.preference.Preference.OnPreferenceClickListener

import androidx.fragment.app.FragmentManager

import account.dialog.LogoutDialogFragment
import com.garlania.calrotia.android.ui.diaog.SignUpDialogFragment

/**
 * The account entry's action: 0 opens the log-out confirmation, 1 the sign-up form.
 */
internal class AuthActionClickListener(
        private val action: Int,
        private val fragmentManager: FragmentManager
) :
        OnPreferenceClickListener {
    /**
     * Returns true for every action, so the preference treats the click as handled; a code other
     * than 0 or 1 opens nothing but is still reported as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (action) {
            0 -> LogoutDialogFragment.show(fragmentManager)
            1 -> SignUpDialogFragment.newInstance(fragmentManager)
        }
        return true
    }
}
