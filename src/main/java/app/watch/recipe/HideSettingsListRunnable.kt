/*
 * Hides the activity's panel; SettingsUpdateCallback posts it to the UI thread once its task ends.
 */
package app.watch.recipe

import android.view.View

/**
 * Settings非表示時のスレッド処理
 */
class HideSettingsListRunnable(private val owner: SettingsUpdateCallback) : Runnable {
    override fun run() {
        owner.activity.panel.visibility = View.GONE
    }
}
