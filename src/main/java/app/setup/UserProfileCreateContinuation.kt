/*
 * Completes account creation during profile setup. It always dismisses the bleManager progress
 * dialog first and shows an error on failure. On success it stores the returned uuid and access
 * token in the account checker, posts an account-created event and closes the setup activity's
 * dialog.
 */
package app.setup

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupUserProfileFragment
import com.garlania.calrotia.android.http.json.AccessTokenJson
import app.calrotia.core.AppAccountCreatedEvent

class UserProfileCreateContinuation(
    private val fragment: SetupUserProfileFragment
) : Continuation<AccessTokenJson?, Unit?> {

    override fun then(task: Task<AccessTokenJson?>): Unit? {
        // Stop the wait.
        fragment.bleManager?.dismissProgressDialog()

        if (task.isFaulted) {
            // Inform.
            fragment.showError(R.string.action_updateUserProfile_error)
        } else {
            // A successful task with a null result returns here, so nothing is stored or posted
            // and the helper dialog stays open.
            val accessToken = task.result ?: return null

            "Succeeded to create user %s %s".format(
                accessToken.uuid,
                accessToken.accessToken
            )

            // Update Access Token.
            val checker = fragment.accountChecker
            // Null uuid or token values are stored as empty strings. If the checker is null,
            // nothing is stored but the event is still posted.
            checker?.uuid?.putString(accessToken.uuid ?: "")
            fragment.accountChecker?.accessToken?.putString(accessToken.accessToken ?: "")

            // Announce the created account.
            org.greenrobot.eventbus.EventBus.getDefault().post(AppAccountCreatedEvent(accessToken.uuidObject))

            // OK, clear the dialog.
            fragment.setupActivity?.helper?.dismissProgressDialog()
        }
        return null
    }
}
