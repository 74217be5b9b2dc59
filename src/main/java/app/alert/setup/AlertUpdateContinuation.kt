package app.alert.setup

import app.util.text.StringUtils
import c.f_2
import c.p
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import org.json.JSONObject

/**
 * Only shows a toast: update failed when task.a() is non-null, success otherwise. Unlike
 * AlertRegisterContinuation, it does not reload settings.
 */
internal class AlertUpdateContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelBosaiAlertActivity) : f_2<TTaskResult, TContinuationResult> {

    override fun a(task: p<TTaskResult>): Any? {
        if (task.a() != null) {
            StringUtils.showToast(activity, R.string.ui_message_setting_update_failed)
        } else {
            (task.b() as JSONObject).toString()

            StringUtils.showToast(activity, R.string.ui_message_setting_update_success)
        }
        return Unit
    }
}
