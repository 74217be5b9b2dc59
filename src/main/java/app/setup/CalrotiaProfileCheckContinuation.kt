/*
 * Handles the result of the profile check for the profile setup step. A failed task shows an error
 * on the fragment. A successful one dismisses the progress dialog and moves past CALROTIA_PROFILE
 * only when the room has enough member users.
 */
package app.setup

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupActivity
import com.garlania.calrotia.android.activity.setup.SetupCalrotiaProfileFragment
import com.garlania.calrotia.android.http.json.RoomJson

internal class CalrotiaProfileCheckContinuation<TTaskResult>(
        val fragment: SetupCalrotiaProfileFragment) : Continuation<TTaskResult, Void> {
    override fun then(task: Task<TTaskResult>): Void? {
        if (task.isFaulted) {
            fragment.showError(R.string.action_setup_checkCalrotiaProfile_progress)
        } else {
            fragment.setupActivity?.helper?.dismissProgressDialog()
            // The cast expects a RoomJson whatever TTaskResult is; any other result type throws
            // here.
            val roomJson = task.result as RoomJson
            // Example: with two members the user stays on this step with no dialog; with three or
            // more the step advances.
            if (3 <= roomJson.roomMemberUsersList.size) {
                fragment.goToStep(SetupActivity.SetupStep.CALROTIA_PROFILE.next())
            }
        }
        return null
    }
}
