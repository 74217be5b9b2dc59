package app.alert.setup

import android.view.View
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import org.json.JSONObject

class BosaiAlertLoadRunnable(val loader: BosaiAlertLoadContinuation<*, *>, val task: Task<*>) : Runnable {

  override fun run() {
    // Only the first area_informations entry is used; with none the service has no settings yet.
    val area = (task.result as JSONObject).getJSONArray("area_informations").optJSONObject(0)
      ?: return run { loader.activity.bosaiAlert = BosaiAlertJson("{}") }
    val json = area.toString()
    // The entry's id is the index that later updates address.
    val alertType = area.getInt("id")
    loader.activity.alertType = alertType
    loader.activity.bosaiAlert = BosaiAlertJson(json)
    if(json != null) {
      loader.activity.hasAlertType = true
      loader.activity.kickButtonEarthquake.visibility = View.VISIBLE
      loader.activity.submitButtonEarthquake.setText(R.string.action_update)
    }
    loader.activity.radioAlertEarthquake.check(loader.activity.bosaiAlert!!.bosaiAlertEarthquakeRadioTable.viewId())
  }
}
