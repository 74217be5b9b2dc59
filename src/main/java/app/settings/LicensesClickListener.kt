/*
 * Shows the licenses HTML page bundled in the app's assets in a URL dialog opened through the
 * fragment's dialog helper.
 */
package app.settings

import android.net.Uri
import android.preference.Preference
import android.preference.Preference.OnPreferenceClickListener

import account.ui.ActivityDialogHelper

internal class LicensesClickListener(
        private val fragment: SettingsFragment
) :
        OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // While dialogHelper is null, the tap does nothing. The false return leaves the tap
        // unmarked as handled in either case.
        fragment.dialogHelper?.let { helper: ActivityDialogHelper ->
            val uri = Uri.parse("file:///android_asset/licenses.html")
            helper.openUrlDialog(uri)
        }
        return false
    }
}
