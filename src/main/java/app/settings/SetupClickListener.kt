package app.settings

import android.content.Intent
import android.preference.Preference
import android.preference.Preference.OnPreferenceClickListener

// STAGED(issue 12) import com.garlania.calrotia.android.activity.setup.SetupActivity

internal class SetupClickListener(
        private val fragment: SettingsFragment
) : OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // Returns true because starting the setup activity fully handles the click.
        // STAGED(issue 12) fragment.startActivity(Intent(fragment.activity, SetupActivity::class.java))
        return true
    }
}
