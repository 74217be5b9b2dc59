package unnamed

import android.view.View
import app.watch.recipe.RecipeUpdateCallback

/**
 * Posted by RecipeUpdateCallback: 0 (on both outcomes) hides the recipe screen's progress bar, 1
 * (after a successful save) hides the keyboard; the recipe screen stays open.
 */
class UpdateStateRunnable(@JvmField val kind: Int, @JvmField val callback: RecipeUpdateCallback) : Runnable {
    override fun run() {
        when (kind) {
            0 -> callback.activity.loadingView.visibility = View.GONE
            1 -> callback.activity.helper.hideKeyboard()
        }
    }
}
