package app.alert.setup

import app.util.text.StringUtils
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import bolts.Continuation
import bolts.Task

class BosaiStopContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelBosaiAlertActivity) : Continuation<TTaskResult, Any?> {
  @Suppress("DEPRECATION")
  override fun then(p0: Task<TTaskResult>): Any? {
    // A non-null p0.error shows the failure message on the current thread. Otherwise the form reset
    // is posted to the UI thread.
    if(p0.error != null) {
      StringUtils.showText(activity, R.string.ui_message_service_stop_failed)
    } else {
      activity.runOnUiThread(BosaiStopSuccessRunnable(this, p0))
    }
    return Unit
  }
}
