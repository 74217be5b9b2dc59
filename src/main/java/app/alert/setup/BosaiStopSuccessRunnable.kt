/*
 * Resets the alert form on the UI thread after the service stop request succeeds. It shows the
 * success message, clears hasAlertType and returns the form to register mode.
 */
package app.alert.setup

import android.view.View
import app.util.text.StringUtils
import com.garlania.calrotia.android.R
import bolts.Task
import org.json.JSONObject

class BosaiStopSuccessRunnable(val owner: BosaiStopContinuation<*, *>, val task: Task<*>) : Runnable {
    override fun run() {
        // fails already here when the result is missing or not a JSON object
        (task.result as JSONObject).toString()
        StringUtils.showText(owner.activity, R.string.ui_message_service_stop_success)
        owner.activity.hasAlertType = false
        // isActive() decides which form is reset. True resets the earthquake controls. False
        // rebuilds the prefecture list and resets the general disaster controls. Both branches
        // clear the radio choice and set threshold to 0.
        if(owner.activity.isActive()) {
            owner.activity.submitButtonEarthquake.setText(R.string.action_register)
            owner.activity.kickButtonEarthquake.visibility = View.INVISIBLE
            owner.activity.kickButtonEarthquake.isClickable = true
            owner.activity.radioAlertEarthquake.clearCheck()
            owner.activity.bosaiAlert!!.threshold = 0
        } else {
            owner.activity.populatePrefectures()
            owner.activity.submitButtonBosai.setText(R.string.action_register)
            owner.activity.kickButton.visibility = View.INVISIBLE
            owner.activity.kickButton.isClickable = true
            owner.activity.radioAlert.clearCheck()
            owner.activity.bosaiAlert!!.threshold = 0
        }
    }

}
