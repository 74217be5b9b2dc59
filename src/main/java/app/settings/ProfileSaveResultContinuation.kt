/*
 * Handles the end of a profile save task for ProfileActivity and sets the activity result. A
 * failure shows a message and sets RESULT_CANCELED. Success upserts the user, shows a notice,
 * posts a UserUpdatedEvent, triggers a reload and sets RESULT_OK.
 */
package app.settings

import android.app.Activity

import app.UserUpdatedEvent
import app.util.Messages

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.settings.ProfileActivity
import com.garlania.calrotia.android.http.json.UserJson

class ProfileSaveResultContinuation(val activity: ProfileActivity) : bolts.Continuation<Any?, Any?> {
    override fun then(task: bolts.Task<Any?>): Any? {
        activity.getLoadingHelper().hide()

        if (task.isFaulted) {
            Messages.show(activity, R.string.ui_failed)
            activity.setResult(Activity.RESULT_CANCELED)
        } else {
            val result = task.result as UserJson
            app.chat.model.User.upsert(ProfileActivity.getUserDao(activity), result)
            activity.getLoadingHelper().show(R.string.ui_success).show()
            org.greenrobot.eventbus.EventBus.getDefault().post(UserUpdatedEvent(true, result))
            ProfileActivity.triggerReload(activity)
            activity.setResult(Activity.RESULT_OK)
            // The activity closes only when its close-after-submit flag is set; otherwise it stays
            // open with RESULT_OK already recorded.
            if (ProfileActivity.getCloseAfterSubmit(activity))
                activity.finish()
        }

        return null
    }

}
