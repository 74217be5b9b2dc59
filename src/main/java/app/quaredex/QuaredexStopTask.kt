/*
 * Resets the Quaredex screen after a successful stop, undoing what QuaredexLoadTask set. It
 * refills the prefectures, relabels submit for registering, hides the kick button, clears
 * updateMode and unchecks the saved day and hour boxes. bosaiAlert must be non-null.
 */
package app.quaredex

import android.view.View
import app.util.text.StringUtils
import bolts.Task
import com.garlania.calrotia.android.R
import org.json.JSONObject

internal class QuaredexStopTask(val owner: QuaredexStopContinuation<*, *>, val result: Task<*>) : Runnable {

    override fun run() {
        (result.result as JSONObject).toString()

        // 「停止されました」とトースト表示
        StringUtils.showText(owner.activity, R.string.ui_message_service_stop_success)

        // 入力欄をクリアし、停止ボタンを非表示にする
        owner.activity.populatePrefectures()
        owner.activity.submitButton.setText(R.string.action_register)
        owner.activity.kickButton.visibility = View.INVISIBLE
        owner.activity.kickButton.isClickable = true
        owner.activity.updateMode = false

        for (day in owner.activity.bosaiAlert!!.days) {
            // Every saved day must have a checkbox here, since the lookup is dereferenced with !!.
            owner.activity.dayCheckBoxes.get(day)!!.isChecked = false
        }

        for (hour in owner.activity.bosaiAlert!!.hours) {
            // Same key mapping as QuaredexLoadTask: "07:30" becomes "7:00".
            var mHour = hour.split(":")[0].toInt()
            owner.activity.timeCheckBoxes.get(mHour.toString() + ":00")!!.isChecked = false
        }
    }

}
