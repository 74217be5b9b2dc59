/*
 * Runnable that, when run, passes its activity to CalrotiaProfileActivity.submitProfile.
 */
package app.settings

import com.garlania.calrotia.android.activity.settings.CalrotiaProfileActivity

class RefreshProfileRunnable(val activity: CalrotiaProfileActivity) : Runnable {

    override fun run() {
        CalrotiaProfileActivity.submitProfile(activity)
    }
}
