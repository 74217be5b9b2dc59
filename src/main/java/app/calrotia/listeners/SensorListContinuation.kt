/*
 * Shows the loaded sensor history, or shows ui_failed if the task faulted. It always returns null.
 */
package app.calrotia.listeners

import app.data.Message2 as Message
import app.util.text.StringUtils
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.SensorActivity

class SensorListContinuation(val activity: SensorActivity) : bolts.Continuation<Any?, Any?> {
    override fun then(task: bolts.Task<Any?>): Any? {

        // The task.isFaulted branch only shows ui_failed. Otherwise task.result must be a List<Message>.
        if (task.isFaulted) {
            StringUtils.showText(activity, R.string.ui_failed)
        } else {
            // If the result is not a List, this cast throws, and wrong element types show up only
            // when the elements are read.
            SensorActivity.populateHistory(activity, task.result as List<Message>)
        }

        return null
    }
}
