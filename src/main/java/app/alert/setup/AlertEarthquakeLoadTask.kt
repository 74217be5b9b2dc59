/*
 * Fills the earthquake part of the alert screen from a room-member response. It stores the first
 * area entry's id and its parsed settings on the activity. It then switches the screen to update
 * mode by showing the earthquake kick button and relabelling its submit button, and checks the
 * saved earthquake radio choice.
 */
package app.alert.setup

import android.view.View
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import bolts.Task
import org.json.JSONObject

/**
 * Earthquake counterpart of AlertSettingsLoadTask. It must run on the UI thread and reads only the
 * first "area_informations" entry, if any.
 */
class AlertEarthquakeLoadTask(val owner: AlertEarthquakeLoadContinuation<*, *>, val result: Task<*>) : Runnable {

    override fun run() {
        val area = (result.result as JSONObject).getJSONArray("area_informations").optJSONObject(0) ?: return
        val air = area.toString()

        owner.owner.activity.alertType = area.getInt("id")
        // Stored before the radio step below, which reads bosaiAlert with !! and takes the radio
        // id from its earthquake table.
        owner.owner.activity.bosaiAlert = BosaiAlertJson(air)

        if (air != null) {
            owner.owner.activity.hasAlertType = true
            owner.owner.activity.kickButtonEarthquake.visibility = View.VISIBLE
            owner.owner.activity.submitButtonEarthquake.setText(R.string.action_update)
        }

        // ラジオボタンを設定
        owner.owner.activity.radioAlertEarthquake.check(owner.owner.activity.bosaiAlert!!.bosaiAlertEarthquakeRadioTable.viewId())
    }

}
