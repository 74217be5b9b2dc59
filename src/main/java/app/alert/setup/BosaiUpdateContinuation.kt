package app.alert.setup

import app.util.text.StringUtils
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import bolts.Continuation
import bolts.Task
import org.json.JSONObject

class BosaiUpdateContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelBosaiAlertActivity, val mode: Int) : Continuation<TTaskResult, Any?> {
    @Suppress("DEPRECATION")
    override fun then(p0: Task<TTaskResult>): Any? {
        // With a non-null p0.error, mode 0 shows the threshold-required message. Any other mode
        // shows the generic update failure.
        if (p0.error != null) {
            if(mode == 0) {
                StringUtils.showText(activity, R.string.ui_message_validation_required_threshold)
            } else {
                StringUtils.showText(activity, R.string.ui_message_setting_update_failed)
            }
        } else {
            // fails already here when the result is missing or not a JSON object
            (p0.result as JSONObject).toString()
            StringUtils.showText(activity, R.string.ui_message_setting_update_success)
        }
        return Unit
    }
}
