package app.watch.recipe

import android.content.DialogInterface
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity

class RecipeDeleteListener(val activity: CalrotiaWatchSettingRecipeActivity) : DialogInterface.OnClickListener {

    /**
     * Removes the recipe locally before uploading the whole store, so the update sends the list
     * without it.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        activity.helper.hideLoading()

        activity.recipeStore.removeRecipe(activity.recipeId)

        activity.runOnUiThread(ShowRecipeContentRunnable(this))

        activity.taskClient.updateRecipe(activity.recipeUuid, activity.recipeStore)
            .continueWith(RecipeUpdateContinuation(this))
    }

}
