package app.calrotia.listeners

import app.util.text.StringUtils
import com.garlania.calrotia.android.R

class FinishOnSuccessContinuation(val holder: UserDeleteClickListener) : c.f_2<Any?, Any?> {
    override fun a(task: c.p<Any?>): Any? {

        if (task.f()) {
            StringUtils.showText(holder.activity, R.string.ui_failed)
        } else {
            StringUtils.showText(holder.activity, R.string.ui_success)
            // The activity finishes only on success, and after a failure the user stays on the
            // screen.
            holder.activity.finish()
        }

        return null
    }
}
