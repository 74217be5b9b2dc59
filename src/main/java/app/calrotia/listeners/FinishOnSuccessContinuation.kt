/*
 * Ends a member removal. A faulted task shows ui_failed and keeps the activity open, while success
 * shows ui_success and finishes the activity.
 */
package app.calrotia.listeners

import app.util.text.StringUtils
import com.garlania.calrotia.android.R

class FinishOnSuccessContinuation(val holder: UserDeleteClickListener) : bolts.Continuation<Void, Any?> {
    override fun then(task: bolts.Task<Void>): Any? {

        if (task.isFaulted) {
            StringUtils.showText(holder.activity, R.string.ui_failed)
        } else {
            StringUtils.showText(holder.activity, R.string.ui_success)
            holder.activity.finish()
        }

        return null
    }
}
