package app.renvalor.ui

import android.view.View

/**
 * Runnable posted by RenvaLorSettingSaveCompletion that hides progress through its owner's
 * activity.
 */
class RenvaLorSettingHideProgressTask(val owner: RenvaLorSettingSaveCompletion<*>) :
    Runnable {
    override fun run() {
        owner.owner.activity.progressView.visibility = View.GONE
    }
}
