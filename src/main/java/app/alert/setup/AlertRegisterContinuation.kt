/*
 * Handles the result of registering threshold alert settings. On failure it toasts a
 * threshold-required message when the caller passed mode 0, and a generic failure otherwise. On
 * success it toasts, requests the room member data for the room and service UUIDs, and passes it
 * to AlertLoadContinuation, which reaches the activity through this object's activity field.
 */
package app.alert.setup

import app.util.text.StringUtils
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import org.json.JSONObject

internal class AlertRegisterContinuation<TTaskResult, TContinuationResult>(
    val activity: CalrotiaChannelBosaiAlertActivity,
    val mode: Int
) : Continuation<TTaskResult, Any?> {

    override fun then(task: Task<TTaskResult>): Any? {
        if (task.error != null) {
            if (mode == 0) {
                StringUtils.showText(activity, R.string.ui_message_validation_required_threshold)
            } else {
                StringUtils.showText(activity, R.string.ui_message_setting_register_failed)
            }
        } else {
            (task.result as JSONObject).toString()

            StringUtils.showText(activity, R.string.ui_message_setting_register_success)

            CalrotiaChannelBosaiAlertActivity.getApi(activity) // chaining callback
                .updateRoomMember(
                    CalrotiaChannelBosaiAlertActivity.getRoomUuid(activity),
                    CalrotiaChannelBosaiAlertActivity.getServiceUuid(activity)
                )
                .continueWith(AlertLoadContinuation<JSONObject, Any?>(this))
        }

        // Unit is returned on both branches, so the reload request is not part of this
        // continuation's result.
        return Unit
    }
}
