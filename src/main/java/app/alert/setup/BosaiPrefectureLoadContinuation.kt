/*
 * Handles the prefecture and city list response and stores it as prefectureCitiesJson. It then
 * posts a UI-thread refresh of the prefecture spinner and chains the room-member request, whose
 * result BosaiAlertApplyContinuation applies to the form. Because the chained task is returned
 * from then, a caller can wait on the whole chain.
 */
package app.alert.setup

import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.PrefectureCitieasBosaiJson
import bolts.Continuation
import bolts.Task
import org.json.JSONObject

class BosaiPrefectureLoadContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelBosaiAlertActivity) : Continuation<TTaskResult, Any?> {

  @Suppress("DEPRECATION")
  override fun then(p0: Task<TTaskResult>): Any? {
    val json = (p0.result as JSONObject).toString()
    // This is stored before the member request starts because the apply step reads
    // prefectureCitiesJson with !!.
    activity.prefectureCitiesJson = PrefectureCitieasBosaiJson(json)
    activity.runOnUiThread(BosaiAlertRefreshRunnable(this))
    (p0.result as JSONObject).toString()
    return CalrotiaChannelBosaiAlertActivity.getApi(activity).updateRoomMember(CalrotiaChannelBosaiAlertActivity.getRoomUuid(activity), CalrotiaChannelBosaiAlertActivity.getServiceUuid(activity))
      .continueWith(BosaiAlertApplyContinuation<JSONObject, Any?>(this))
  }
}
