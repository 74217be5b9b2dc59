package app.renvalor.ui

import android.view.View

/**
 * Runnable posted by RenvaLorSettingPostCompletion that hides the progress view on its activity.
 */
class RenvaLorSettingHideBarTask(val owner: RenvaLorSettingPostCompletion<*>) :
    Runnable {
    override fun run() {
        owner.activity.progressView.visibility = View.GONE
    }
}
