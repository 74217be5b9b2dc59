/*
 * Fills the disaster alert form on the UI thread from the room-member response that
 * BosaiAlertApplyContinuation passes in. It stores the first area entry as the activity's
 * bosaiAlert and switches the form to update mode. It then restores the radio choice and the
 * prefecture, and 100 ms later posts BosaiPrefectureSelectRunnable to restore the city once the
 * prefecture listener has had a chance to rebuild the city list. It reads prefectureCitiesJson
 * with !!, so the prefecture data must already be stored.
 */
package app.alert.setup

import android.os.Handler
import android.view.View
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import bolts.Task
import org.json.JSONObject

class BosaiAlertApplyRunnable(val owner: BosaiAlertApplyContinuation<*, *>, val task: Task<*>) : Runnable {
    override fun run() {
        // Uses the same first-entry parsing as the earthquake load: no entry means no settings yet.
        val area = (task.result as JSONObject).getJSONArray("area_informations").optJSONObject(0)
            ?: return run { owner.owner.activity.bosaiAlert = BosaiAlertJson("{}") }
        val json = area.toString()
        val alertType = area.getInt("id")
        owner.owner.activity.alertType = alertType
        owner.owner.activity.bosaiAlert = BosaiAlertJson(json)
        if (json != null) {
            owner.owner.activity.hasAlertType = true
            owner.owner.activity.kickButton.visibility = View.VISIBLE
            owner.owner.activity.submitButtonBosai.setText(R.string.action_update)

            // A viewId of 0 is treated as no choice, so the group is cleared rather than asked to
            // check id 0.
            if(owner.owner.activity.bosaiAlert!!.bosaiAlertRadioTable.viewId() == 0) {
                owner.owner.activity.radioAlert.clearCheck()
            } else {
                owner.owner.activity.radioAlert.check(owner.owner.activity.bosaiAlert!!.bosaiAlertRadioTable.viewId())
            }

            val prefectures = owner.owner.activity.prefectureCitiesJson!!
            // The pair's first value is the prefecture, which the city lookup needs later; the
            // second is its spinner position.
            val prefectureIndex = prefectures.getPrefectureIndex(owner.owner.activity.bosaiAlert!!.prefecture_code, owner.owner.activity.bosaiAlert!!.region_code)
            owner.owner.activity.prefectureSpinner.setSelection(prefectureIndex.second)
            // The city spinner stays hidden until BosaiPrefectureSelectRunnable selects the stored
            // city and shows it again.
            owner.owner.activity.citySpinner.visibility = View.INVISIBLE
            Handler().postDelayed(BosaiPrefectureSelectRunnable(this, prefectureIndex), 100)
        }
    }
}
