/*
 * Reads and edits the calrotia_watching array of a settings JSON object, wrapping each entry as a
 * CalrotiaWatchRecipeJson. Every method looks the array up again through getKey(), so the JSON
 * object inherited from SettingsItemJson is the only state. getRecipe falls back to a default
 * recipe, and toggleRecipe chains getRecipe and updateRecipe.
 */
package com.garlania.calrotia.android.http.json.settings

import org.json.JSONArray
import org.json.JSONObject

/**
 *
 * {
 *   "calrotia_watching": [
 *     {
 *       "enabled": true,
 *       "recipe": "human_absesne",
 *       "settings": {
 *         "name": "テストレシピ",
 *         "start_time": "07:00",
 *         "end_time": "23:00",
 *         "time_zone": "Asia/Tokyo",
 *         "text": "test",
 *         "interval": 120,
 *         "sensor_1": "",
 *         "sensor_2": "",
 *       }
 *     }
 *   ]
 * }
 */
class CalrotiaWatchJson(json: JSONObject) : SettingsItemJson(json) {
    companion object {
        fun isCalrotiaWatchLabel(): String = "calrotia_watching"

        /**
         * Starts with an empty array under calrotia_watching, so recipes returns an empty list
         * without having to add the key.
         */
        fun createEmpty(): CalrotiaWatchJson {
            val json = JSONObject().apply {
                val array = JSONArray()
                put(isCalrotiaWatchLabel(), array)
            }
            return CalrotiaWatchJson(json)
        }
    }

    /**
     * Reading this adds an empty array to the JSON when the key is absent; a non-object entry
     * becomes a recipe wrapping a fresh empty object.
     */
    val recipes: List<CalrotiaWatchRecipeJson> get() {
        val calrotia_watching = json.optJSONArray(getKey())
        if (calrotia_watching == null) {
            json.put(isCalrotiaWatchLabel(), JSONArray())
            return emptyList()
        }

        val count = calrotia_watching.length()
        if (count < 0 ) return mutableListOf()
        val recipes = mutableListOf<CalrotiaWatchRecipeJson>()
        for (i in 0 until count) {
            val item = calrotia_watching.optJSONObject(i)
            recipes.add(i, CalrotiaWatchRecipeJson(item))
        }
        return recipes
    }

    fun getRecipe(position: Int): CalrotiaWatchRecipeJson {
        val recipes_array = json.optJSONArray(getKey()) ?: return CalrotiaWatchRecipeJson.createDefault()
        val recipe: JSONObject = recipes_array.optJSONObject(position) ?: return CalrotiaWatchRecipeJson.createDefault()
        return CalrotiaWatchRecipeJson(recipe)
    }

    override fun getKey(): String = isCalrotiaWatchLabel()

    /**
     * An index at or past the end appends instead, so position 5 on a two-entry array stores the
     * recipe at index 2; a missing array is created here.
     */
    fun updateRecipe(position: Int, newValue: CalrotiaWatchRecipeJson) {
        val calrotia_watching = json.optJSONArray(getKey()) ?: JSONArray()
        if (position < 0) return
        if (calrotia_watching.length() > position) {
            calrotia_watching.put(position, newValue.json)
        } else {
            calrotia_watching.put(newValue.json)
        }
        json.put(getKey(), calrotia_watching)
    }

    fun removeRecipe(position: Int) {
        val calrotia_watching = json.optJSONArray(getKey()) ?: return
        if (position < 0) return
        // Later entries shift down by one, so positions held by callers move.
        calrotia_watching.remove(position)
        json.put(getKey(), calrotia_watching)
    }
    /**
     * A missing position yields a default recipe from getRecipe, which updateRecipe then appends
     * with the requested flag.
     */
    fun toggleRecipe(position: Int, enable: Boolean): Boolean {
        val recipe = getRecipe(position)
        if (position < 0) return false
        recipe.isEnable = enable
        updateRecipe(position, recipe)
        return true
    }

    fun copy(): CalrotiaWatchJson {
        return CalrotiaWatchJson(json = this.toJSON())
    }

}
