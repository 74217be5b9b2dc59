package app.alert.setup

import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import bolts.Continuation
import bolts.Task
import org.json.JSONObject

class BosaiAlertApplyContinuation<TTaskResult, TContinuationResult>(val owner: BosaiPrefectureLoadContinuation<*, *>) : Continuation<TTaskResult, Any?> {
  @Suppress("DEPRECATION")
  override fun then(p0: Task<TTaskResult>): Any? {
    // A non-null p0.error leaves an empty BosaiAlertJson so later bosaiAlert!! reads succeed.
    if(p0.error != null) {
      owner.activity.bosaiAlert = BosaiAlertJson("{}")
    } else {
      // fails already here when the result is missing or not a JSON object
      (p0.result as JSONObject).toString()
      // The form is filled on the UI thread.
      owner.activity.runOnUiThread(BosaiAlertApplyRunnable(this, p0))
    }
    return Unit
  }
}
