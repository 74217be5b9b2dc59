/*
 * Hides the panel after a save; SettingsSaveCallback posts it whether or not the save failed.
 */
package app.watch.recipe

import android.view.View

/**
 * パネルを非表示にするスレッド処理
 */
class HideSettingsPanelRunnable(private val owner: SettingsSaveCallback) : Runnable {
    override fun run() {
        owner.owner.activity.panel.visibility = View.GONE
    }
}
