package app.settings

import android.app.Activity

import app.UserUpdatedEvent
import app.util.Messages

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.settings.ProfileActivity
import com.garlania.calrotia.android.http.json.UserJson

/**
 * The loader is hidden first on both outcomes. The result code is set before any finish, so the
 * caller receives it.
 */
class ProfileSaveResultContinuation(val activity: ProfileActivity) : c.f_2<Any?, Any?> {
    override fun a(task: c.p<Any?>): Any? {
        activity.getLoadingHelper().hide()

        if (task.f()) {
            Messages.show(activity, R.string.ui_failed)
            // On failure the activity stays open, whatever getCloseAfterSubmit returns.
            activity.setResult(Activity.RESULT_CANCELED)
        } else {
            val result = task.b() as UserJson
            app.data.User.upsert(ProfileActivity.getUserDao(activity), result)
            activity.getLoadingHelper().show(R.string.ui_success).dismiss()
            j.b.a.d_2.a().a(UserUpdatedEvent(true, result))
            ProfileActivity.triggerReload(activity)
            activity.setResult(Activity.RESULT_OK)
            // The activity closes only when the activity was opened to close after submit.
            // Otherwise it stays open and reloads.
            if (ProfileActivity.getCloseAfterSubmit(activity))
                activity.finish()
        }

        return null
    }

}
