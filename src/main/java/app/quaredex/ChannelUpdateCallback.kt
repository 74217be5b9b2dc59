package app.quaredex

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel.CalrotiaChannelQuaredexActivity
import app.util.text.StringUtils
import org.json.JSONObject

/**
 * チャンネル更新時に実行されるコールバック
 */
class ChannelUpdateCallback(private val activity: CalrotiaChannelQuaredexActivity, private val days: List<String>, private val hours: List<String>) : Continuation<JSONObject, Unit> {
    /**
     * When task.error is non-null, this names whichever of days and hours is empty. Only index 0 of
     * each is read, so both lists need at least one entry.
     */
    override fun then(task: Task<JSONObject>) {
        if (task.error != null) {
            // The both-empty case must come first, or the single-field messages would hide it.
            if (days[0].length < 1 && hours[0].length < 1) {
                StringUtils.showText(activity, R.string.ui_message_validation_required_days_hours)
            } else if (days[0].length < 1) {
                StringUtils.showText(activity, R.string.ui_message_validation_required_days)
            } else if (hours[0].length < 1) {
                StringUtils.showText(activity, R.string.ui_message_validation_required_hours)
            } else {
                // Both fields are filled, so a generic update failure is shown.
                StringUtils.showText(activity, R.string.ui_message_setting_update_failed)
            }
        } else {
            (task.result as JSONObject).toString()
            StringUtils.showText(activity, R.string.ui_message_setting_update_success)
        }
    }
}
