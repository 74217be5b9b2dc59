/*
 * Checks the device's Wi-Fi state once, without retrying. CONNECTED moves to the step after WIFI.
 * Any other state, or a null result, just closes the progress dialog. A fault closes it and shows
 * an error.
 */
package app.setup

import bolts.Continuation
import bolts.Task
import app.data.ConnectionState
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupActivity
import com.garlania.calrotia.android.activity.setup.SetupWifiFragment

class WifiStatusContinuation(
    private val fragment: SetupWifiFragment
) : Continuation<ConnectionState?, Unit?> {
    override fun then(task: Task<ConnectionState?>): Unit? {
        if (task.isFaulted) {
            // Well, something is broken.
            fragment.setupActivity?.helper?.dismissProgressDialog()
            fragment.showError(R.string.action_setup_checkCalrotiaStatus_error)
        } else {
            val status = task.result
            if (status == ConnectionState.CONNECTED) {
                // The progress dialog is not dismissed on this path.
                fragment.goToStep(SetupActivity.SetupStep.WIFI.next())
            } else {
                fragment.setupActivity?.helper?.dismissProgressDialog()
            }
        }
        return null
    }
}
