package app.alert.setup

import app.util.text.StringUtils
import c.f_2
import c.p
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import org.json.JSONObject

/**
 * mode 0 picks the threshold validation message on failure. Any other mode picks the generic
 * register-failed message.
 */
internal class AlertRegisterContinuation<TTaskResult, TContinuationResult>(
    val activity: CalrotiaChannelBosaiAlertActivity,
    val mode: Int
) : f_2<TTaskResult, TContinuationResult> {

    override fun a(task: p<TTaskResult>): Any? {
        if (task.a() != null) {
            if (mode == 0) {
                StringUtils.showToast(activity, R.string.ui_message_validation_required_threshold)
            } else {
                StringUtils.showToast(activity, R.string.ui_message_setting_register_failed)
            }
        } else {
            (task.b() as JSONObject).toString()

            StringUtils.showToast(activity, R.string.ui_message_setting_register_success)

            // On success, reloads the saved settings and refills the screen through
            // AlertLoadContinuation.
            CalrotiaChannelBosaiAlertActivity.getApi(activity) // chaining callback
                .loadAlertSettings(
                    CalrotiaChannelBosaiAlertActivity.getRoomUuid(activity),
                    CalrotiaChannelBosaiAlertActivity.getServiceUuid(activity)
                )
                .a(AlertLoadContinuation<TTaskResult, TContinuationResult>(this))
        }

        // Returns Unit in every branch.
        return Unit
    }
}
