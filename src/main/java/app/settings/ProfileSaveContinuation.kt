/*
 * Handles the end of a profile save task. The loader is hidden first. A failure shows a message,
 * while success stores the returned user, shows a success notice, posts a UserUpdatedEvent on the
 * default EventBus and refreshes the profile.
 */
package app.settings

import app.UserUpdatedEvent
import app.util.Messages

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.settings.CalrotiaProfileActivity
import com.garlania.calrotia.android.http.json.UserJson

class ProfileSaveContinuation(val activity: CalrotiaProfileActivity) : bolts.Continuation<Any?, Any?> {
    override fun then(task: bolts.Task<Any?>): Any? {
        activity.getLoadingHelper().hide()

        if (task.isFaulted) {
            Messages.show(activity, R.string.ui_failed)
        } else {
            // The cast throws ClassCastException if the result is not a UserJson.
            val result = task.result as UserJson

            val dao = CalrotiaProfileActivity.getUserDao(activity)
            dao?.let { app.chat.model.User.upsert(it, result) }
            activity.getLoadingHelper().show(R.string.ui_success).show()

            val bus = org.greenrobot.eventbus.EventBus.getDefault()
            bus.post(UserUpdatedEvent(true, result))

            CalrotiaProfileActivity.refreshProfile(activity)
        }

        return null
    }

}
