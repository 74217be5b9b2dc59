package app.alert.setup

import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.PrefectureCitieasBosaiJson
import c.f_2
import c.p
import org.json.JSONObject

class BosaiPrefectureLoadContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelBosaiAlertActivity) : f_2<TTaskResult, TContinuationResult> {

  @Suppress("DEPRECATION")
  override fun a(p0: p<TTaskResult>): Any? {
    val json = (p0.b() as JSONObject).toString()
    // Stored before the setting request because BosaiAlertApplyRunnable reads
    // prefectureCitiesJson!!.
    activity.prefectureCitiesJson = PrefectureCitieasBosaiJson(json)
    activity.runOnUiThread(BosaiAlertRefreshRunnable(this))
    (p0.b() as JSONObject).toString()
    // Returns the chained request so the setting is fetched only after the prefecture data is in
    // place.
    return CalrotiaChannelBosaiAlertActivity.getApi(activity).getServiceSetting(CalrotiaChannelBosaiAlertActivity.getRoomUuid(activity), CalrotiaChannelBosaiAlertActivity.getServiceUuid(activity))
      .a(BosaiAlertApplyContinuation(this))
  }
}
