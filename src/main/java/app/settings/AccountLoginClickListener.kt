/*
 * Handles a tap on the login row. It opens the login dialog only while the account is not logged
 * in, and it reports every tap as handled.
 */
package app.settings

import android.preference.Preference
import android.preference.Preference.OnPreferenceClickListener

import androidx.fragment.app.FragmentManager

import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment

import app.data.AppPreferences

internal class AccountLoginClickListener(
        private val accountManager: AppPreferences,
        private val fragmentManager: FragmentManager
) :
        OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // The login state is read when the row is tapped, so a tap made after logging in elsewhere
        // opens nothing.
        if (!accountManager.isLoggedIn) {
            LogInDialogFragment.newInstance(fragmentManager)
        }
        return true
    }
}
