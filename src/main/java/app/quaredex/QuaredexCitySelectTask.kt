package app.quaredex

import android.view.View
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.PrefectureCitiesQuaredexJson

/**
 * Runs 100 ms after the prefecture selection. selection.first must be a
 * PrefectureCitiesQuaredexJson.Prefecture.
 */
internal class QuaredexCitySelectTask(val owner: QuaredexLoadTask, val selection: Pair<Any?, Any?>): Runnable {

    override fun run() {
        val cities = owner.owner.owner.activity.prefectureCities!!.getCity(selection.first as PrefectureCitiesQuaredexJson.Prefecture, owner.owner.owner.activity.bosaiAlert!!.city_code, owner.owner.owner.activity.bosaiAlert!!.village_code)
        owner.owner.owner.activity.citySpinner.setSelection(cities.second as Int)
        // Reveals the city spinner that QuaredexLoadTask hid.
        owner.owner.owner.activity.citySpinner.visibility = View.VISIBLE
    }

}
