package app.calrotia.listeners

import app.calrotia.chat.Message
import app.util.text.StringUtils
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.SensorActivity

class SensorListContinuation(val activity: SensorActivity) : c.f_2<Any?, Any?> {
    override fun a(task: c.p<Any?>): Any? {

        // The task.f() branch only shows ui_failed. Otherwise task.b() must be a List<Message>.
        if (task.f()) {
            StringUtils.showText(activity, R.string.ui_failed)
        } else {
            activity.populateHistory(task.b() as List<Message>)
        }

        return null
    }
}
