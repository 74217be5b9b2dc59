/*
 * Fills the Quaredex screen from a room-member response on the UI thread. With an area entry it
 * stores the id and parsed settings, switches to update mode and selects the saved prefecture. It
 * then leaves the city to QuaredexCitySelectTask and checks the saved day and hour boxes. With no
 * entry it stores an empty BosaiAlertJson, so later code that reads bosaiAlert with !! still finds
 * an object. prefectureCities must already be set by QuaredexRegisterContinuation.
 */
package app.quaredex

import android.os.Handler
import android.view.View
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import org.json.JSONObject

internal class QuaredexLoadTask(val owner: QuaredexLoadContinuation<*, *>, val result: Task<*>) : Runnable {

    override fun run() {
        // Only the first "area_informations" entry is read; with none the service has no settings yet.
        val area = (result.result as JSONObject).getJSONArray("area_informations").optJSONObject(0)
            ?: return run { owner.owner.activity.bosaiAlert = BosaiAlertJson("{}") }
        val air = area.toString()

        // The entry's id is the index that later updates address.
        owner.owner.activity.alertType = area.getInt("id")

        // 登録済み？
        if (air != null) {
            // QuaredexStopTask sets this back to false along with the button changes.
            owner.owner.activity.updateMode = true
            owner.owner.activity.kickButton.visibility = View.VISIBLE
            owner.owner.activity.submitButton.setText(R.string.action_update)

            // Must come before the prefecture and checkbox steps, which all read bosaiAlert with
            // !!.
            owner.owner.activity.bosaiAlert = BosaiAlertJson(air)

            // 都道府県・市区町村を設定（独自JSON使用）
            var prefecture = owner.owner.activity.prefectureCities!!.getPrefectureIndex(owner.owner.activity.bosaiAlert!!.prefecture_code)
            owner.owner.activity.prefectureSpinner.setSelection(prefecture.second as Int)
            // Stays hidden until QuaredexCitySelectTask picks the saved city 100 ms later.
            owner.owner.activity.citySpinner.visibility = View.INVISIBLE

            // 市区町村は独自JSONからセット
            Handler().postDelayed(QuaredexCitySelectTask(this, prefecture), 100)

            // 曜日はBosaiAlertJsonクラスのメソッドからセット
            for (day in owner.owner.activity.bosaiAlert!!.days) {
                // Days without a matching checkbox are skipped.
                if (owner.owner.activity.dayCheckBoxes.get(day) != null) {
                    owner.owner.activity.dayCheckBoxes.get(day)!!.isChecked = true
                }
            }

            // 時間もBosaiAlertJsonクラスのメソッドからセット
            for (hour in owner.owner.activity.bosaiAlert!!.hours) {
                // Only the hour counts, and toInt drops a leading zero: "07:30" gives 7 and the
                // key "7:00"; a non-numeric hour throws NumberFormatException.
                var mHour = hour.split(":")[0].toInt()
                if (owner.owner.activity.timeCheckBoxes.get(mHour.toString() + ":00") != null) {
                    owner.owner.activity.timeCheckBoxes.get(mHour.toString() + ":00")!!.isChecked = true
                }
            }
        }
    }

}
