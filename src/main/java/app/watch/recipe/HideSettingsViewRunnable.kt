/*
 * Hides the panel once SettingsLoadCallback has applied the loaded settings.
 */
package app.watch.recipe

import android.view.View

class HideSettingsViewRunnable(private val owner: SettingsLoadCallback) : Runnable {
    override fun run() {
        owner.activity.panel.visibility = View.GONE
    }
}
