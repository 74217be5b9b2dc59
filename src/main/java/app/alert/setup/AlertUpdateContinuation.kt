package app.alert.setup

import app.util.text.StringUtils
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import org.json.JSONObject

/**
 * Only shows a toast: update failed when task.error is non-null, success otherwise. Unlike
 * AlertRegisterContinuation, it does not reload settings.
 */
internal class AlertUpdateContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelBosaiAlertActivity) : Continuation<TTaskResult, Any?> {

    override fun then(task: Task<TTaskResult>): Any? {
        if (task.error != null) {
            StringUtils.showText(activity, R.string.ui_message_setting_update_failed)
        } else {
            (task.result as JSONObject).toString()

            StringUtils.showText(activity, R.string.ui_message_setting_update_success)
        }
        return Unit
    }
}
