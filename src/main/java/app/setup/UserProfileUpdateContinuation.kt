/*
 * Completes a profile update. The bleManager progress dialog is dismissed first, and a failure
 * shows an error snackbar. A success shows a success snackbar, deletes the temporary image,
 * upserts the returned user and moves on.
 */
package app.setup

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupActivity
import com.garlania.calrotia.android.activity.setup.SetupUserProfileFragment
import com.garlania.calrotia.android.http.json.UserJson
import app.chat.model.User

class UserProfileUpdateContinuation(
    private val fragment: SetupUserProfileFragment
) : Continuation<UserJson?, Unit?> {

    override fun then(task: Task<UserJson?>): Unit? {
        // Stop the wait.
        fragment.bleManager?.dismissProgressDialog()

        if (task.isFaulted) {
            fragment.bleManager?.showLongSnackbarResource(R.string.action_updateUserProfile_error)?.show()
        } else {
            // Inform.
            fragment.setupActivity?.helper?.showLongSnackbarResource(R.string.action_updateUserProfile_success)?.show()

            // Remove the temporary file.
            SetupUserProfileFragment.delete(fragment)

            // Update the user.
            User.upsert(fragment.userDao, task.result)
            // Using next() of USER_PROFILE advances to the step after the profile step, whatever
            // step is current.
            fragment.goToStep(SetupActivity.SetupStep.USER_PROFILE.next())
        }
        return null
    }
}
