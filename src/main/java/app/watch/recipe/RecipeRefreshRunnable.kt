/*
 * Calls populateSpinners on the recipe settings activity, which refills its spinners each time
 * this runs.
 */
package app.watch.recipe

import com.garlania.calrotia.android.activity.CalrotiaWatch.CalrotiaWatchSettingRecipeActivity

/**
 * レシピ更新のスレッド処理
 */
class RecipeRefreshRunnable(private val activity: CalrotiaWatchSettingRecipeActivity) : Runnable {
    override fun run() {
        activity.populateSpinners()
    }
}
