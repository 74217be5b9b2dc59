import android.view.View
import app.renvalor.ui.RenvaLorPostCompletion

/**
 * Runnable posted by RenvaLorPostCompletion: 0 hides the progress view (on both outcomes), 1 (after
 * a successful save) hides the keyboard; the schedule screen stays open.
 */
class RenvaLorPostUiTask(val which: Int, val owner: RenvaLorPostCompletion<*>) :
    Runnable {
    override fun run() {
        when (which) {
            0 -> owner.activity.progressView.visibility = View.GONE
            1 -> owner.activity.helper.hideKeyboard()
        }
    }
}
