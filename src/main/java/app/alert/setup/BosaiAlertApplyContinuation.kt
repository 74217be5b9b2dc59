package app.alert.setup

import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import c.f_2
import c.p
import org.json.JSONObject

class BosaiAlertApplyContinuation<TTaskResult, TContinuationResult>(val owner: BosaiPrefectureLoadContinuation<*, *>) : f_2<TTaskResult, TContinuationResult> {
  @Suppress("DEPRECATION")
  override fun a(p0: p<TTaskResult>): Any? {
    // A non-null p0.a() leaves an empty BosaiAlertJson so later bosaiAlert!! reads succeed.
    if(p0.a() != null) {
      owner.activity.bosaiAlert = BosaiAlertJson("{}")
    } else {
      // fails already here when the result is missing or not a JSON object
      (p0.b() as JSONObject).toString()
      // The form is filled on the UI thread.
      owner.activity.runOnUiThread(BosaiAlertApplyRunnable(this, p0))
    }
    return Unit
  }
}
