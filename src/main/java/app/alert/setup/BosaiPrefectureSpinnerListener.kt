/*
 * Handles a prefecture spinner choice by rebuilding the city spinner with the Japanese names of
 * that prefecture's cities, in the order getCitiesByPrefecture returns them. It then makes the
 * submit button clickable.
 */
package app.alert.setup

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity

class BosaiPrefectureSpinnerListener(val activity: CalrotiaChannelBosaiAlertActivity) : AdapterView.OnItemSelectedListener {
  override fun onNothingSelected(p0: AdapterView<*>?) {

  }

  override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
    val prefectures = activity.prefectureCitiesJson!!
    // The spinner position p2 is used directly as the prefecture index, so the spinner must list
    // prefectures in the same order as prefectureCitiesJson.
    val prefecture = prefectures.getPrefecture(p2)
    val cities = activity.prefectureCitiesJson!!.getCitiesByPrefecture(prefecture.prefecture_code, prefecture.region_code)
    val citySpinnerAdapter = ArrayAdapter<String>(activity, R.layout.spinner_item_parameter, cities.map { it.name_ja })
    citySpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_parameter)
    activity.citySpinner.adapter = citySpinnerAdapter
    activity.submitButtonBosai.isClickable = true
  }
}
