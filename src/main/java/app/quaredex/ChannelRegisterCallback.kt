/*
 * Handles the result of registering a channel. A failed task shows a message naming whichever of
 * days and hours is empty, or else a general failure message. A successful task shows the success
 * message, then calls updateRoomMember and hands its result to ChannelRegisterChainCallback with
 * this object as owner, so that later steps can reach activity.
 */
package app.quaredex

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel.CalrotiaChannelQuaredexActivity
import app.util.text.StringUtils
import org.json.JSONObject

/**
 * チャンネル登録時に実行されるコールバック。
 */
class ChannelRegisterCallback(val activity: CalrotiaChannelQuaredexActivity, private val days: List<String>, private val hours: List<String>) : Continuation<JSONObject, Unit> {
    override fun then(task: Task<JSONObject>) {
        if (task.error != null) {
            // Only index 0 of days and hours is read, so an empty list here throws before any
            // message shows.
            if (days[0].length < 1 && hours[0].length < 1) {
                StringUtils.showText(activity, R.string.ui_message_validation_required_days_hours)
            } else if (days[0].length < 1) {
                StringUtils.showText(activity, R.string.ui_message_validation_required_days)
            } else if (hours[0].length < 1) {
                StringUtils.showText(activity, R.string.ui_message_validation_required_hours)
            } else {
                StringUtils.showText(activity, R.string.ui_message_setting_register_failed)
            }
        } else {
            (task.result as JSONObject).toString()
            StringUtils.showText(activity, R.string.ui_message_setting_register_success)
            activity.api.updateRoomMember(CalrotiaChannelQuaredexActivity.getRoomUuid(activity),
                    CalrotiaChannelQuaredexActivity.getServiceUuid(activity)).continueWith(ChannelRegisterChainCallback(this))
        }
    }
}
