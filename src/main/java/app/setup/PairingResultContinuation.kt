/*
 * Ends the pairing chain by posting a PairingCompletedEvent on the default EventBus. A failure
 * posts false with no pairing; a success posts true with the Pairing result and then advances past
 * PAIRING.
 */
package app.setup

import app.calrotia.core.PairingCompletedEvent
import app.chat.model.Pairing
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.setup.SetupActivity
import org.greenrobot.eventbus.EventBus

internal class PairingResultContinuation<TTaskResult>(
        val fragment: SetupPairingFragment) : Continuation<TTaskResult, Void> {
    override fun then(task: Task<TTaskResult>): Void? {
        // A failure never changes the step, so the user remains on the pairing screen.
        if (task.isFaulted) {
            EventBus.getDefault().post(PairingCompletedEvent(false, null))
        } else {
            EventBus.getDefault().post(PairingCompletedEvent(true, task.result as Pairing?))

            fragment.goToStep(SetupActivity.SetupStep.PAIRING.next())
        }

        return null
    }
}
