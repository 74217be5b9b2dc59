/*
 * Runnable posted by RenvaLorSaveClickListener that shows the activity's progress view.
 */
package app.renvalor.ui

import android.view.View

class RenvaLorShowProgressTask(val owner: RenvaLorSaveClickListener) :
    Runnable {
    override fun run() {
        owner.activity.progressView.visibility = View.VISIBLE
    }
}
