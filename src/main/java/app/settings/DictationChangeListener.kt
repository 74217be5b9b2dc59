/*
 * Stores the dictation checkbox's new value in AppPreferences each time the user changes it.
 */
package app.settings

import android.preference.Preference
import android.preference.Preference.OnPreferenceChangeListener

import app.data.AppPreferences

internal class DictationChangeListener(
        private val fragment: SettingsFragment
) :
        OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
        // Without an accountManager nothing is stored, yet returning true still lets the checkbox
        // show its new state.
        fragment.accountManager?.let { manager: AppPreferences? ->
            manager!!.dictation.putBoolean(value as Boolean)
        }
        return true
    }
}
