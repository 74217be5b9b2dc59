/*
 * Asks the user to confirm clearing the cache through the fragment's dialog helper.
 * ClearCacheConfirmListener, which receives this listener, does the actual clearing.
 */
package app.settings

import android.preference.Preference
import android.preference.Preference.OnPreferenceClickListener

import com.garlania.calrotia.android.R

internal class ClearCacheClickListener(
        internal val fragment: SettingsFragment
) :
        OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Until onAttach sets dialogHelper, a tap shows no dialog. Inside run, activity is the
        // helper's own activity.
        fragment.dialogHelper?.run {
            showChoiceDialog(
                    activity.getString(R.string.pref_others_clearCache),
                    activity.getString(R.string.pref_others_clearCache_confirm),
                    ClearCacheConfirmListener(this@ClearCacheClickListener),
                    null
            )
        }

        return false
    }
}
