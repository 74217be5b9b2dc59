package app.renvalor.ui

import android.view.View

/**
 * Runnable posted by RenvaLorSaveCompletion that hides progress through the owning save
 * listener's activity.
 */
class RenvaLorHideProgressTask(val owner: RenvaLorSaveCompletion<*>) :
    Runnable {
    override fun run() {
        owner.owner.activity.progressView.visibility = View.GONE
    }
}
