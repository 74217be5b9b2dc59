/*
 * Handles the reply to an access-token request. On failure it shows the error through the log-in
 * dialog and stops. On success it stores the uuid and access token in the fragment's preferences,
 * then starts the log-in with the email and password it was given.
 */
package account.dialog

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.AccessTokenJson
import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment

class AccessTokenContinuation2(
    private val fragment: LogInDialogFragment,
    private val email: String,
    private val password: String
) : Continuation<AccessTokenJson, Any?> {
    override fun then(task: Task<AccessTokenJson>): Any? {
        if (task.isFaulted) {
            LogInDialogFragment.Companion.showError(fragment, task.error)
            return null
        }
        val accessTokenJson = task.result as AccessTokenJson
        // A missing uuid is stored as an empty string.
        fragment.appPreferences.uuid.putString(accessTokenJson.uuid ?: "")
        val accessToken = accessTokenJson.accessToken
        // A null token is also stored as an empty string.
        fragment.appPreferences.accessToken.putString(accessToken ?: "")
        // Log-in starts only after both values are written, so they are in place before it runs.
        LogInDialogFragment.Companion.performLogIn(fragment, email, password)
        return null
    }
}
