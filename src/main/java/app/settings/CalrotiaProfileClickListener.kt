/*
 * Opens the profile screen for one user-and-room entry on the settings screen, passing the UUID of
 * that entry's user to CalrotiaProfileActivity.
 */
package app.settings

import android.preference.Preference
import android.preference.Preference.OnPreferenceClickListener

import com.garlania.calrotia.android.activity.settings.CalrotiaProfileActivity

import app.data.RoomWithUser

internal class CalrotiaProfileClickListener(
        private val fragment: SettingsFragment,
        private val entry: RoomWithUser
) : OnPreferenceClickListener {
    /**
     * The entry must carry a user, or the !! throws before any activity starts.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        // Opens the profile of the Calrotia behind this entry.
        fragment.startActivity(CalrotiaProfileActivity.createIntent(
                fragment.activity,
                entry.user!!.uuidObject
        ))
        // Returning false leaves the tap unmarked as handled.
        return false
    }
}
