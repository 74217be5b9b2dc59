package app.settings

import android.preference.Preference
import android.preference.Preference.OnPreferenceClickListener

import androidx.fragment.app.FragmentManager

// STAGED(issue 10) import account.dialog.LogoutDialogFragment
// STAGED(issue 10) import com.garlania.calrotia.android.ui.diaog.SignUpDialogFragment

/**
 * The account entries: action 0 opens the log-out dialog, action 1 the sign-up dialog.
 */
internal class AuthActionClickListener(
        private val action: Int,
        private val fragmentManager: FragmentManager
) : OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (action) {
            0 -> {} // STAGED(issue 10) LogoutDialogFragment.show(fragmentManager)
            1 -> {} // STAGED(issue 10) SignUpDialogFragment.newInstance(fragmentManager)
        }
        return true
    }
}
