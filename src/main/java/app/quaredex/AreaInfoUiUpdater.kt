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
class AreaInfoUiUpdater(private val owner: ChannelRegisterChainCallback, private val result: Task<Any?>) :
        Runnable {
    /**
     * This changes views, so it has to be posted to the UI thread.
     */
    override fun run() {
        val areaInfoJson = result.result as JSONObject
        // Only the first area_informations entry is used, and an empty array throws.
        val areaInfoJsonString = areaInfoJson.getJSONArray("area_informations")[0].toString()
        // This takes the text between the first ':' and the first ','. For {"type":2,"x":1} that
        // gives "2", and toInt throws if it is not a plain integer.
        val alertType = areaInfoJsonString.substringBefore(",").substringAfter(":");
        owner.owner.activity.setAlertType(alertType.toInt())
        owner.owner.activity.setBosaiAlert(BosaiAlertJson(areaInfoJsonString))
        if (areaInfoJsonString != null) {
            owner.owner.activity.setUpdateMode(true)
            owner.owner.activity.kickButton.visibility = View.VISIBLE
            owner.owner.activity.submitButton.setText(R.string.action_update)
        }
    }
}
