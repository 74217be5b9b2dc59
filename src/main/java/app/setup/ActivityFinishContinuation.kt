/*
 * Finishes the setup activity once the Bolts task it is chained after runs it, ignoring that
 * task's result.
 */
package app.setup

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.setup.SetupActivity

class ActivityFinishContinuation(
    private val activity: SetupActivity
) : Continuation<Unit, Unit> {
    override fun then(task: Task<Unit>) {
        activity.finish()
    }
}
