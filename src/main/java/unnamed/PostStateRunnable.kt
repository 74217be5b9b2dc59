package unnamed

import android.view.View
import app.watch.recipe.RecipePostCallback

/**
 * Posted by RecipePostCallback around the room-sensor answer: 0 (before it is handled) hides the
 * keyboard, 1 (after it) hides the recipe screen's progress bar.
 */
class PostStateRunnable(@JvmField val kind: Int, @JvmField val callback: RecipePostCallback) : Runnable {
    override fun run() {
        when (kind) {
            0 -> callback.activity.helper.hideKeyboard()
            1 -> callback.activity.loadingView.visibility = View.GONE
        }
    }
}
