/*
 * Dialog button handler that deletes the current recipe from the watch settings JSON, redraws the
 * recipe content and saves the whole settings object, with RecipeUpdateContinuation handling the
 * save result.
 */
package app.watch.recipe

import android.content.DialogInterface
import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity

class RecipeDeleteListener(val activity: CalrotiaWatchSettingRecipeActivity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        activity.helper.hideLoading()

        // The recipe is removed in memory first, so the save below sends the list without it.
        CalrotiaWatchSettingRecipeActivity.getCalrotiaWatchJson(activity).removeRecipe(CalrotiaWatchSettingRecipeActivity.getRecipeIndex(activity))

        activity.runOnUiThread(ShowRecipeContentRunnable(this))

        // The save is keyed by the room UUID from the activity's extras.
        activity.contentsManager.saveSettingsArrayItem(CalrotiaWatchSettingRecipeActivity.getExtraRoomUuid(activity), CalrotiaWatchSettingRecipeActivity.getCalrotiaWatchJson(activity))
            .continueWith(RecipeUpdateContinuation(this))
    }

}
