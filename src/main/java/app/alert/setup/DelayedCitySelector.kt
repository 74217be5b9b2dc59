/*
 * Second half of AlertSettingsLoadTask's spinner setup: looks up the saved city in the prefecture
 * chosen earlier, using the settings' city and village codes, selects it in the city spinner and
 * then makes both spinners visible.
 */
package app.alert.setup

import android.view.View
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.PrefectureCitieasBosaiJson

internal class DelayedCitySelector(val loader: AlertSettingsLoadTask, val selection: Pair<Any?, Any?>): Runnable {

    override fun run() {
        val prefectureCities = loader.continuation.registerCallback.activity.prefectureCitiesJson!!
        // selection.first must be the prefecture object from getPrefectureIndex; the pair returned
        // here carries the city spinner position as second.
        val cities = prefectureCities.getCity(selection.first as PrefectureCitieasBosaiJson.Prefecture, loader.continuation.registerCallback.activity.bosaiAlert!!.city_code, loader.continuation.registerCallback.activity.bosaiAlert!!.village_code)
        loader.continuation.registerCallback.activity.citySpinner.setSelection(cities.second as Int)
        loader.continuation.registerCallback.activity.prefectureSpinner.visibility = View.VISIBLE
        loader.continuation.registerCallback.activity.citySpinner.visibility = View.VISIBLE
    }

}
