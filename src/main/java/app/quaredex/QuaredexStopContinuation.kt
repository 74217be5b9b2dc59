package app.quaredex

import app.util.text.StringUtils
import c.f_2
import c.p
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel.CalrotiaChannelQuaredexActivity

internal class QuaredexStopContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelQuaredexActivity) : f_2<TTaskResult, TContinuationResult> {

    override fun a(task: p<TTaskResult>): Any? {
        // Failure toast when task.a() is non-null. Otherwise the reset runs on the UI thread.
        if (task.a() != null) {
            StringUtils.showToast(activity, R.string.ui_message_service_stop_failed)
        } else {
            activity.runOnUiThread(QuaredexStopTask(this, task))
        }
        return Unit
    }
}
