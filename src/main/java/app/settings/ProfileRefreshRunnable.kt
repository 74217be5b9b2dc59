/*
 * Runnable that passes its activity to ProfileActivity.reloadProfile when run.
 */
package app.settings

import com.garlania.calrotia.android.activity.settings.ProfileActivity

class ProfileRefreshRunnable(val activity: ProfileActivity) : Runnable {

    override fun run() {
        ProfileActivity.reloadProfile(activity)
    }
}
