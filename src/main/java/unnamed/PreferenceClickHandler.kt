/*
 * Handles a preference click by switching on kind, with second cast to the SettingsFragment whose
 * helpers are reached through its static getters. Kind 0 opens the FAQ URL in a dialog, kind 1
 * tells the host that settings changed, and kind 2 opens a store URI built from the API base URL.
 * When a helper is null, that kind does nothing but still returns its usual result.
 */
package unnamed

import android.app.Activity
import android.preference.Preference
import app.download.ApiConfig
import app.settings.SettingsFragment

class PreferenceClickHandler(@JvmField val kind: Int, @JvmField val second: Any?) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {


        when (kind) {
            0 -> {
                val dialogHelper = SettingsFragment.getDialogHelper(second as SettingsFragment)
                if (dialogHelper != null) {
                    val activity: Activity = (second as SettingsFragment).activity
                    dialogHelper.openUrlDialog(ApiConfig.getFaqUrl(activity))
                }
                return true
            }

            1 -> {
                val host = SettingsFragment.getHost(second as SettingsFragment)
                if (host != null) {
                    host.onSettingsChanged()
                }
                return true
            }
            2 -> {
                val activity: Activity = (second as SettingsFragment).activity
                // Appends the path segment "store" after "go" on the API URL for this activity.
                val uri = ApiConfig.buildApiUrl(activity, "go").appendPath("store").build()
                val activityHelper = SettingsFragment.getActivityHelper(second as SettingsFragment)
                if (activityHelper != null) {
                    activityHelper.openUri(uri)
                }
                // Returns false for the store link, so the click counts as not handled, while
                // kinds 0 and 1 return true.
                return false
            }
            else -> {
                // Any kind other than 0, 1 or 2 throws here.
                throw NullPointerException()
            }
        }



    }
}
