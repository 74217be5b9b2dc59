/*
 * Fills the bosai alert screen from a room-member response on the UI thread. It stores the entry
 * id and parsed BosaiAlertJson on the activity, switches to update mode and sets the alert radio
 * group. It then selects the saved prefecture and schedules DelayedCitySelector to pick the city
 * 200 ms later. activity.prefectureCitiesJson must be set beforehand, as it is read with !!.
 */
package app.alert.setup

import android.os.Handler
import android.view.View
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import bolts.Task
import org.json.JSONObject

internal class AlertSettingsLoadTask(val continuation: AlertLoadContinuation<*, *>, val result: Task<*>) : Runnable {

    override fun run() {
        // Only the first "area_informations" entry is read; with none there is nothing to show.
        val area = (result.result as JSONObject).getJSONArray("area_informations").optJSONObject(0) ?: return
        val air = area.toString()

        val alertType = area.getInt("id")

        // The entry's id is the index that later updates address.
        continuation.registerCallback.activity.alertType = alertType
        continuation.registerCallback.activity.bosaiAlert = BosaiAlertJson(air)

        if (air != null) {
            continuation.registerCallback.activity.hasAlertType = true
            continuation.registerCallback.activity.kickButton.visibility = View.VISIBLE
            continuation.registerCallback.activity.submitButtonBosai.setText(R.string.action_update)
        }

        // ラジオボタンを設定
        if (continuation.registerCallback.activity.bosaiAlert!!.bosaiAlertRadioTable.viewId() == 0) {
            // A viewId of 0 means no saved choice, so the group is cleared rather than asked to
            // check an id.
            continuation.registerCallback.activity.radioAlert.clearCheck()
        } else {
            continuation.registerCallback.activity.radioAlert.check(continuation.registerCallback.activity.bosaiAlert!!.bosaiAlertRadioTable.viewId())
        }

        // 都道府県・市区町村を設定（独自JSON使用）
        val prefecture = continuation.registerCallback.activity.prefectureCitiesJson!!.getPrefectureIndex(continuation.registerCallback.activity.bosaiAlert!!.prefecture_code, continuation.registerCallback.activity.bosaiAlert!!.region_code)
        // getPrefectureIndex yields a pair: second is the prefecture spinner position, first is
        // the prefecture object DelayedCitySelector needs to find the city.
        continuation.registerCallback.activity.prefectureSpinner.setSelection(prefecture.second as Int)
        // Handler() is created while running on the UI thread, so the city step runs later on that
        // same thread.
        Handler().postDelayed(DelayedCitySelector(this, prefecture), 200)
    }
}
