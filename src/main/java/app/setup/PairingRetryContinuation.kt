/*
 * Runs after the pairing token is written to the device. It blocks the current thread for the
 * pairing delay, then asks the API for the user bound to that token, whatever the write returned.
 */
package app.setup

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.UserJson

internal class PairingRetryContinuation<TTaskResult>(
        val pairingFragment: PairingTokenContinuation<*>,
        val token: String) : Continuation<TTaskResult, Task<UserJson>> {
    override fun then(task: Task<TTaskResult>): Task<UserJson> {
        Thread.sleep(SetupPairingFragment.getPairingDelay().toLong())

        return pairingFragment.apiClient.getUserByPairingToken(token)
    }
}
