/*
 * Shows the panel; SettingsSaveDialogListener posts it before starting a save.
 */
package app.watch.recipe

import android.view.View

class ShowSettingsPanelRunnable(private val owner: SettingsSaveDialogListener) : Runnable {
    override fun run() {
        owner.activity.panel.visibility = View.VISIBLE
    }
}
