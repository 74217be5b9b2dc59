package app.alert.setup

import android.view.View
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import org.json.JSONObject

class BosaiAlertLoadRunnable(val loader: BosaiAlertLoadContinuation<*, *>, val task: Task<*>) : Runnable {

  override fun run() {
    // Only the first area_informations entry is used. An empty array throws here.
    val json = (task.result as JSONObject).getJSONArray("area_informations").get(0).toString()
    // Takes the text between the first ':' and the first ','. For example {"a":3,"b":1} gives 3.
    // Anything that is not an integer throws NumberFormatException.
    val alertType = json.substringBefore(",").substringAfter(":").toInt()
    loader.activity.alertType = alertType
    loader.activity.bosaiAlert = BosaiAlertJson(json)
    if(json != null) {
      loader.activity.hasAlertType = true
      loader.activity.kickButtonEarthquake.visibility = View.VISIBLE
      loader.activity.submitButtonEarthquake.setText(R.string.action_update)
    }
    loader.activity.radioAlertEarthquake.check(loader.activity.bosaiAlert!!.bosaiAlertEarthquakeRadioTable.id)
  }
}
