/*
 * Sends Wi-Fi credentials to the device when the connect button is clicked. It hides the keyboard
 * and validates the SSID field, then shows a progress dialog and a joining snackbar. After that it
 * chains three writes: the SSID, the password and the completion flag.
 */
package app.setup

import android.view.View
import app.tasks.PasswordWriter
import app.tasks.SettingCompleteWriter
import butterknife.internal.DebouncingOnClickListener
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupWifiFragment
import com.garlania.calrotia.android.activity.setup.SetupWifiFragment_ViewBinding

class WifiConnectClickListener(
    fragmentBinding: SetupWifiFragment_ViewBinding,
    private val fragment: SetupWifiFragment
) : DebouncingOnClickListener() {

    override fun doClick(v: View) {
        fragment.bleManager?.hideKeyboard()

        if (fragment.ssidEditText.testValidity()) {
            // Start write information to Calrotia.
            fragment.setupActivity?.helper?.showProgressDialog(
                null, fragment.getString(R.string.action_setup_calrotiaWiFi_progress)
            )
            fragment.bleManager?.showLongSnackbarResource(R.string.setup_wifi_progress_joining)?.show()

            // Write SSID, then password and the completion flag.
            val ssid = fragment.ssidEditText.text.toString().trim { it <= ' ' }
            val password = fragment.passwordEditText.text.toString().trim { it <= ' ' }
            val device = fragment.calrotiaBleDevice
            // Each onSuccessTask step runs only if the previous write succeeded. The first failure
            // skips the rest and reaches WifiWriteFailureContinuation as a faulted task.
            device.writeValue(device.settingsService.findByName("SSID"), ssid.toByteArray(Charsets.UTF_8))
                .onSuccessTask(PasswordWriter(device, password))
                .onSuccessTask(SettingCompleteWriter(device))
                .continueWith(WifiWriteFailureContinuation(fragment))
        }
    }
}
