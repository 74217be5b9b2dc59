/*
 * Opens ProfileActivity when the joined user's row in the settings screen is tapped, and marks the
 * tap as handled.
 */
package app.settings

import android.content.Intent
import android.preference.Preference
import android.preference.Preference.OnPreferenceClickListener

import com.garlania.calrotia.android.activity.settings.ProfileActivity

internal class ProfileClickListener(
    private val fragment: SettingsFragment
) :
        OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // Uses the fragment's current activity as the context, so the fragment must be attached
        // when the row is tapped.
        fragment.startActivity(
                Intent(
                fragment.activity,
                ProfileActivity::class.java
        ))

        return true
    }
}
