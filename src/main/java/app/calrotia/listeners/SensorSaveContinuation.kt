package app.calrotia.listeners

import app.calrotia.http.CalrotiaApiException
import app.data.User
import app.util.text.StringUtils
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.SensorActivity

class SensorSaveContinuation(val activity: SensorActivity) : c.f_2<User, Any> {
    override fun a(task: c.p<User>): Any? {

        // The progress indicator is hidden first, so it goes away whichever branch follows.
        activity.notifier().hideProgress()
        if (task.f()) {
            // A CalrotiaApiException shows its own errorMessage. Any other error shows the generic
            // ui_failed text.
            if (task.a() is CalrotiaApiException) {
                val e = task.a() as CalrotiaApiException
                activity.notifier().alert(e.errorMessage).show()
            } else {
                StringUtils.showText(activity, R.string.ui_failed)
            }
        } else {
            StringUtils.showText(activity, R.string.ui_success)
            activity.setSensor(task.b())
            // setSensor runs before this is posted, so updateViews sees the new sensor.
            activity.runOnUiThread(SensorRefreshRunnable(this))
        }
        return null
    }
}
