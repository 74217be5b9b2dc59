/*
 * Finishes restoring a saved alert. It takes the prefecture from the pair built by
 * BosaiAlertApplyRunnable, finds the stored city and village codes in the city list, selects that
 * spinner position and shows the city spinner again.
 */
package app.alert.setup

import android.view.View
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.PrefectureCitieasBosaiJson

class BosaiPrefectureSelectRunnable(val owner: BosaiAlertApplyRunnable, val selection: Pair<*,*>) : Runnable {
  override fun run() {
    val prefectures = owner.owner.owner.activity.prefectureCitiesJson!!
    @Suppress("UNCHECKED_CAST")
    val city = prefectures.getCity(
      selection.first as PrefectureCitieasBosaiJson.Prefecture,
      owner.owner.owner.activity.bosaiAlert!!.city_code,
      owner.owner.owner.activity.bosaiAlert!!.village_code
    )
    owner.owner.owner.activity.citySpinner.setSelection(city.second)
    owner.owner.owner.activity.citySpinner.visibility = View.VISIBLE
  }
}
