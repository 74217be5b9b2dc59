package app.renvalor.ui

import android.view.View

/**
 * Runnable posted by RenvaLorSettingLoadCompletion once settings are assigned; hides the
 * progress view.
 */
class RenvaLorSettingHideLoadingTask(val owner: RenvaLorSettingLoadCompletion<*>) :
    Runnable {
    override fun run() {
        owner.activity.progressView.visibility = View.GONE
    }
}
