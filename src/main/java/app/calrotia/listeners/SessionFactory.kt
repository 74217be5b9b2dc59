/*
 * Builds a new AppPreferences for the given MainActivity on every invoke; no instance is cached.
 */
package app.calrotia.listeners

import com.garlania.calrotia.android.activity.MainActivity
import app.data.AppPreferences

/**
 * Creates the app preferences for MainActivity
 *
 */
public class SessionFactory(@JvmField val activity: MainActivity) : () -> AppPreferences {
    public override fun invoke(): AppPreferences =
            AppPreferences(activity)
}
