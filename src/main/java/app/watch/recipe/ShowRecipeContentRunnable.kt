/*
 * Shows the loading view of the activity reached through the RecipeDeleteListener owner.
 */
package app.watch.recipe

import android.view.View

class ShowRecipeContentRunnable(private val owner: RecipeDeleteListener) : Runnable {
    override fun run() {
        owner.activity.loadingView.visibility = View.VISIBLE
    }
}
