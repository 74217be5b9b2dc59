/*
 * Hides the loading view of the activity reached through the owner's owner.
 */
package app.watch.recipe

import android.view.View

class HideRecipeContentRunnable(private val owner: RecipeUpdateContinuation<*>) : Runnable {
    override fun run() {
        owner.owner.activity.loadingView.visibility = View.GONE
    }
}
