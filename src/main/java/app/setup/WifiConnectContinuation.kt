/*
 * Handles one poll of the device's Wi-Fi connection state. A fault or any state other than
 * CONNECTED starts another checkConnectionRetry. JOINING and SIGNINGUP also show a progress
 * snackbar first. CONNECTED closes the progress dialog, shows a connected snackbar and advances to
 * the step after WIFI.
 */
package app.setup

import bolts.Continuation
import bolts.Task
import app.data.ConnectionState
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupActivity
import com.garlania.calrotia.android.activity.setup.SetupWifiFragment

class WifiConnectContinuation(
    private val fragment: SetupWifiFragment
) : Continuation<ConnectionState?, Unit?> {
    override fun then(task: Task<ConnectionState?>): Unit? {
        // Wait a second before handling the status.
        Thread.sleep(1000)

        if (task.isFaulted) {
            // Retry.
            SetupWifiFragment.checkConnectionRetry(fragment)
        } else {
            // A null result falls into the else branch and is retried like any unknown state.
            val status = task.result
            when (status) {
                ConnectionState.JOINING -> {
                    fragment.bleManager?.showLongSnackbarResource(R.string.setup_wifi_progress_joining)?.show()
                    SetupWifiFragment.checkConnectionRetry(fragment)
                }
                ConnectionState.SIGNINGUP -> {
                    fragment.bleManager?.showLongSnackbarResource(R.string.setup_wifi_progress_signingup)?.show()
                    SetupWifiFragment.checkConnectionRetry(fragment)
                }
                ConnectionState.CONNECTED -> {
                    // goes well.
                    fragment.setupActivity?.helper?.dismissProgressDialog()
                    fragment.bleManager?.showLongSnackbarResource(R.string.setup_wifi_progress_connected)?.show()
                    val nextStep = SetupActivity.SetupStep.WIFI.next()
                    fragment.goToStep(nextStep)
                }
                else ->
                    // Retry.
                    SetupWifiFragment.checkConnectionRetry(fragment)
            }
        }
        return null
    }
}
