/*
 * Opens SettingsActivity from MainActivity with an explicit intent; the intent carries no extras,
 * so the settings screen gets no state from the caller.
 */
package app.calrotia.listeners

import android.content.Intent
import android.view.View
import com.garlania.calrotia.android.activity.MainActivity
import com.garlania.calrotia.android.activity.settings.SettingsActivity

/**
 * Click listener for launching settings activity
 *
 */
public class MainSettingsClickListener(@JvmField val activity: MainActivity) : View.OnClickListener {
    public override fun onClick(v: View?): Unit {
        val intent = Intent(activity, SettingsActivity::class.java)
        activity.startActivity(intent)
    }
}
