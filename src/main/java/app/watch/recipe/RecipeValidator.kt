/*
 * Checks a recipe and returns the message for the first failed rule, or null when all pass,
 * testing in this order: empty quote, short quote, long quote, first sensor, second sensor, name.
 */
package app.watch.recipe

import android.content.Context
import app.data.WatchRecipe
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.settings.CalrotiaWatchRecipeJson

class RecipeValidator(private val context: Context) {
    fun validate(recipe: CalrotiaWatchRecipeJson, watchRecipe: WatchRecipe): String? {
        // calrotia quoteチェック
        if (recipe.quote.length == 0) {
            return context.getString(R.string.ui_sensor_watch_recipes_error_message_empty)
        } else {
            val renvaLorQuoteMin = context.getResources().getInteger(R.integer.renvaLor_quote_min)

            // calrotia quote length
            // trim()して判定
            if (recipe.quote.trim().length < renvaLorQuoteMin) {
                return context.getString(R.string.ui_sensor_watch_recipes_error_message_tooShort, renvaLorQuoteMin)
            }
            val renvaLorQuoteMax = context.getResources().getInteger(R.integer.renvaLor_quote_max)
            if (recipe.quote.trim().length > renvaLorQuoteMax) {
                return context.getString(R.string.ui_sensor_watch_recipes_error_message_tooLong, renvaLorQuoteMax)
            }
            if (recipe.sensor_1.length == 0) {
                return (context.getString(R.string.ui_sensor_watch_recipes_error_message_sensor)
                        + "\n" + context.getString(watchRecipe.sensors[0].getTitleResId()))
            }
            // The second sensor is required only when watchRecipe lists more than one sensor, and
            // the message appends that sensor's title.
            if (recipe.sensor_2.length == 0
                    && watchRecipe.sensors.size > 1) {
                return (context.getString(R.string.ui_sensor_watch_recipes_error_message_sensor)
                        + "\n" + context.getString(watchRecipe.sensors[1].getTitleResId()))
            }
            if (recipe.name.length == 0) {
                return context.getString(R.string.ui_sensor_watch_recipes_error_message_name)
            }
            return null
        }
    }
}
