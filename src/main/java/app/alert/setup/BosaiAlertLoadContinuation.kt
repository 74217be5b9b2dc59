package app.alert.setup

import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import bolts.Continuation
import bolts.Task
import org.json.JSONObject

class BosaiAlertLoadContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelBosaiAlertActivity) : Continuation<TTaskResult, Any?> {
  @Suppress("DEPRECATION")
  override fun then(p0: Task<TTaskResult>): Any? {
    // A non-null p0.error still leaves an empty BosaiAlertJson, so later bosaiAlert!! reads do not
    // fail.
    if(p0.error != null) {
      activity.bosaiAlert = BosaiAlertJson("{}")
    } else {
      // fails already here when the result is missing or not a JSON object
      (p0.result as JSONObject).toString()
      // View updates are posted to the UI thread.
      activity.runOnUiThread(BosaiAlertLoadRunnable(this, p0))
    }
    return Unit
  }
}
