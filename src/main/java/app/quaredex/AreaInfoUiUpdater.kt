package app.quaredex

import android.view.View
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import kotlin.text.substringAfter
import kotlin.text.substringBefore
import org.json.JSONObject

/**
 * エリア画面を変更するスレッドJob
 */
class AreaInfoUiUpdater(private val owner: ChannelRegisterChainCallback, private val result: Task<JSONObject>) :
        Runnable {
    /**
     * This changes views, so it has to be posted to the UI thread.
     */
    override fun run() {
        val areaInfoJson = result.result as JSONObject
        // Only the first area_informations entry is used; with none there is nothing to show.
        val area = areaInfoJson.getJSONArray("area_informations").optJSONObject(0) ?: return
        val areaInfoJsonString = area.toString()
        // The entry's id is the index that later updates address.
        owner.owner.activity.alertType = area.getInt("id")
        owner.owner.activity.bosaiAlert = BosaiAlertJson(areaInfoJsonString)
        if (areaInfoJsonString != null) {
            owner.owner.activity.updateMode = true
            owner.owner.activity.kickButton.visibility = View.VISIBLE
            owner.owner.activity.submitButton.setText(R.string.action_update)
        }
    }
}
