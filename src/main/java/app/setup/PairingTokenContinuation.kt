/*
 * Runs after a pairing token is created. It sleeps for the pairing delay, then writes the token as
 * UTF-8 bytes to the device's PAIRING_TOKEN setting and chains PairingRetryContinuation to fetch
 * the matching user. apiClient is public so that continuation can reuse it.
 */
package app.setup

import app.download.CalrotiaApi
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.PairingTokenJson
import com.garlania.calrotia.android.http.json.UserJson

internal class PairingTokenContinuation<TTaskResult>(
        private val fragment: SetupPairingFragment,
        val apiClient: CalrotiaApi) : Continuation<TTaskResult, Task<UserJson>> {
    override fun then(task: Task<TTaskResult>): Task<UserJson>? {
        Thread.sleep(SetupPairingFragment.getPairingDelay().toLong())

        // A missing token throws, which Bolts turns into a faulted task for the next continuation.
        val pairingToken = (task.result as PairingTokenJson).pairingToken
                ?: throw IllegalStateException("Pairing token is null")

        // Writes the token to the device, then looks up the user bound to it
        return fragment.session?.let {
            // With no session the whole expression is null, so then returns null instead of a
            // task.
            it.writeValue(it.settingsService.findByName("PAIRING_TOKEN"), pairingToken.toByteArray(Charsets.UTF_8))
        }?.continueWithTask(PairingRetryContinuation(this, pairingToken))
    }
}
