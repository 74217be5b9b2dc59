/*
 * Completes a sensor save by hiding the progress indicator whatever the outcome. Success shows
 * ui_success, stores the returned User as the activity's sensor and posts SensorRefreshRunnable,
 * while failure leaves the sensor as it was.
 */
package app.calrotia.listeners

import app.download.ApiException as CalrotiaApiException
import app.data.User
import app.util.text.StringUtils
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.SensorActivity

class SensorSaveContinuation(val activity: SensorActivity) : bolts.Continuation<User, Any> {
    override fun then(task: bolts.Task<User>): Any? {

        activity.helper.hideProgress()
        if (task.isFaulted) {
            // A CalrotiaApiException shows its own errorMessage. Any other error shows the generic
            // ui_failed text.
            if (task.error is CalrotiaApiException) {
                val e = task.error as CalrotiaApiException
                activity.helper.showAlertDialog(null, e.errorMessage, null)
            } else {
                StringUtils.showText(activity, R.string.ui_failed)
            }
        } else {
            StringUtils.showText(activity, R.string.ui_success)
            // The sensor is assigned before the refresh is posted, so the posted refresh runs
            // after the new sensor is in place.
            activity.sensor = task.result
            activity.runOnUiThread(SensorRefreshRunnable(this))
        }
        return null
    }
}
