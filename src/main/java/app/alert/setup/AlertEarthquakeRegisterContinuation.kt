/*
 * Handles the result of registering earthquake alert settings. A failure toasts either a
 * selection-required message or a generic failure, picked by the current earthquake radio value. A
 * success toasts, requests the room member data for the activity's room and service UUIDs, and
 * hands it to AlertEarthquakeLoadContinuation, which reaches the activity through this object.
 */
package app.alert.setup

import app.util.text.StringUtils
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity
import org.json.JSONObject

class AlertEarthquakeRegisterContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelBosaiAlertActivity) : Continuation<TTaskResult, Any?> {

    override fun then(task: Task<TTaskResult>): Any? {

        // Read before the error check, so activity.bosaiAlert must already be set; a viewId of 0
        // is taken as no earthquake option chosen.
        val mode = activity.bosaiAlert!!.bosaiAlertEarthquakeRadioTable.viewId()

        if (task.error != null) {
            if (mode == 0) {
                StringUtils.showText(activity, R.string.ui_message_validation_required_earthquake)
            } else {
                StringUtils.showText(activity, R.string.ui_message_setting_register_failed)
            }
        } else {
            (task.result as JSONObject).toString()

            StringUtils.showText(activity, R.string.ui_message_setting_register_success)

            CalrotiaChannelBosaiAlertActivity.getApi(activity) // chaining callback
                .updateRoomMember(CalrotiaChannelBosaiAlertActivity.getRoomUuid(activity), CalrotiaChannelBosaiAlertActivity.getServiceUuid(activity))
                .continueWith(AlertEarthquakeLoadContinuation<JSONObject, Any?>(this))
        }

        return Unit
    }
}
