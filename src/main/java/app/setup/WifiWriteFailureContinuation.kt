/*
 * Ends the chain that writes the SSID, password and completion flag. A fault is logged and
 * reported, the progress dialog is closed and an error is shown. Otherwise polling of the
 * connection state starts through checkConnectionRetry.
 */
package app.setup

import bolts.Continuation
import bolts.Task
import com.google.firebase.crash.FirebaseCrash
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupWifiFragment

class WifiWriteFailureContinuation(
    private val fragment: SetupWifiFragment
) : Continuation<ByteArray, Unit?> {
    override fun then(task: Task<ByteArray>): Unit? {
        if (task.isFaulted) {
            FirebaseCrash.log("Failed to write Wi-Fi Information")
            FirebaseCrash.report(task.error)
            fragment.setupActivity?.helper?.dismissProgressDialog()
            fragment.showError(R.string.action_setup_calrotiaWiFi_error)
        } else {
            // Poll status.
            SetupWifiFragment.checkConnectionRetry(fragment)
        }
        return null
    }
}
