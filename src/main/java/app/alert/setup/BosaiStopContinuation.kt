package app.alert.setup

import app.util.text.StringUtils
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import c.f_2
import c.p

class BosaiStopContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelBosaiAlertActivity) : f_2<TTaskResult, TContinuationResult> {
  @Suppress("DEPRECATION")
  override fun a(p0: p<TTaskResult>): Any? {
    // A non-null p0.a() shows the failure message on the current thread. Otherwise the form reset
    // is posted to the UI thread.
    if(p0.a() != null) {
      StringUtils.textLengthPlus(activity, R.string.ui_message_service_stop_failed)
    } else {
      activity.runOnUiThread(BosaiStopSuccessRunnable(this, p0))
    }
    return Unit
  }
}
