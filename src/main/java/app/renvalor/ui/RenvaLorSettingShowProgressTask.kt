/*
 * Runnable that shows the progress view of the save listener's activity.
 */
package app.renvalor.ui

import android.view.View

class RenvaLorSettingShowProgressTask(val owner: RenvaLorSettingSaveClickListener) :
    Runnable {
    override fun run() {
        owner.activity.progressView.visibility = View.VISIBLE
    }
}
