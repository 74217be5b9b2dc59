/*
 * Stores the result of the user lookup. A failure shows the pairing-token error and forwards the
 * same error. A success saves the User, passes the JSON to the setup activity, and saves and
 * returns a Pairing of user UUID, device address and current time.
 */
package app.setup

import app.chat.model.Pairing
import app.chat.model.User
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.UserJson
import java.util.Date

internal class UserProfileContinuation<TTaskResult>(
        val fragment: SetupPairingFragment) : Continuation<TTaskResult, Task<Pairing>> {
    override fun then(task: Task<TTaskResult>): Task<Pairing> {
        if (task.isFaulted) {
            fragment.showError(R.string.action_setup_pairingToken_error)

            return Task.forError(task.error)
        }

        val userJson = task.result as UserJson
        fragment.userDao?.insertOrReplace(User(userJson))

        fragment.setupActivity?.setCalrotiaInfo(userJson)

        // A throw here leaves the user saved but no pairing stored.
        val address = fragment.session?.deviceWrapper?.device?.address
                ?: throw IllegalStateException("Address is empty")
        val pairing = Pairing(userJson.uuidObject.toString(), address, Date())
        fragment.pairingDao?.insertOrReplace(pairing)

        return Task.forResult<Pairing>(pairing)
    }
}
