package app.alert.setup

import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import c.f_2
import c.p
import org.json.JSONObject

class BosaiAlertLoadContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelBosaiAlertActivity) : f_2<TTaskResult, TContinuationResult> {
  @Suppress("DEPRECATION")
  override fun a(p0: p<TTaskResult>): Any? {
    // A non-null p0.a() still leaves an empty BosaiAlertJson, so later bosaiAlert!! reads do not
    // fail.
    if(p0.a() != null) {
      activity.bosaiAlert = BosaiAlertJson("{}")
    } else {
      // fails already here when the result is missing or not a JSON object
      (p0.b() as JSONObject).toString()
      // View updates are posted to the UI thread.
      activity.runOnUiThread(BosaiAlertLoadRunnable(this, p0))
    }
    return Unit
  }
}
