/*
 * Drives the Wi-Fi step of setup over the device connection held by setupActivity. On creation it
 * shows an error unless a connected device exists; otherwise it shows a progress message and reads
 * the device status into WifiStatusContinuation. The view fills the SSID field from the phone's
 * current network and adds an SSID validator. checkConnectionRetry reads the status again into
 * WifiConnectContinuation, counting attempts in retryCount until maxRetries is reached.
 */
package com.garlania.calrotia.android.activity.setup

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import com.andreabaccega.widget.FormEditText
import com.garlania.calrotia.android.R
import app.setup.WifiConnectContinuation
import app.setup.WifiStatusContinuation
import app.tasks.CalrotiaDevice
import app.validation.SsidValidator

class SetupWifiFragment : SetupActivity.SetupFragment() {
    companion object {
        private val TAG = SetupWifiFragment::class.java.simpleName

        val pollIntervalMs = 1000
        private val maxRetries = 20

        fun checkConnectionRetry(fragment: SetupWifiFragment) = fragment.checkConnectionRetry()
    }

    lateinit var ssidEditText: FormEditText
    lateinit var passwordEditText: FormEditText

    /**
     * Set only in onCreate when a device exists; checkConnectionRetry reads it, so calling that
     * before the field is set throws.
     */
    lateinit var calrotiaBleDevice: CalrotiaDevice
    private var retryCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check if we're connected to the device's Bluetooth LE service.
        val activity = setupActivity

        // A null activity or a null device both fall through to the error at the end; only a
        // usable device returns early.
        if (activity != null) {
            val device = activity.deviceConnection

            if (device != null) {
                calrotiaBleDevice = device
                // The disconnected device is still stored in calrotiaBleDevice before the error is
                // shown.
                if (!device.isConnected()) {
                    showError(R.string.ui_setup_interrupt_bluetoothError)
                    return
                }

                // Retrieve current Calrotia status.
                setupActivity?.helper?.showTitledMessage(R.string.ui_check, R.string.action_setup_checkCalrotiaStatus_progress)
                device.readStatus().continueWith(WifiStatusContinuation(this))

                return
            }
        }

        showError(R.string.ui_setup_interrupt_bluetoothError)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = getActivity()!!
        activity.setTitle(R.string.ui_setup_wifi_title)

        val view = inflater.inflate(R.layout.fragment_setup_wifi, container, false)

        ButterKnife.bind(this, view)

        // Suggest the current network.
        val wifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val connectionInfo = wifiManager?.connectionInfo
        var ssid = connectionInfo?.ssid
        // An ipAddress of 0 is treated as not connected, and "<unknown ssid>" is the value Android
        // gives when the name is not available, so neither case fills the field.
        if (connectionInfo != null && connectionInfo.ipAddress != 0 && ssid != "<unknown ssid>") {
            // Strip quotes.
            if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                // Android reports UTF-8 names wrapped in quotes, so "\"HomeNet\"" becomes HomeNet;
                // a name without surrounding quotes is kept as is.
                ssid = ssid.substring(1, ssid.length-1)
            }

            ssidEditText.setText(ssid)
        }

        // Add validators to the SSID field.
        ssidEditText.addValidator(SsidValidator(activity))

        return view
    }

    fun checkConnectionRetry() {
        // With retryCount starting at 0, twenty calls each increment it and read the status again;
        // the twenty-first call finds 20 and gives up.
        if (SetupWifiFragment.maxRetries <= retryCount) { // Give up after the maximum number of retries.
            // The reset lets a later connection attempt get a full set of retries.
            retryCount = 0

            bleManager?.dismissDialogs()
            bleManager?.showTitledMessageIfActive(R.string.ui_error, R.string.ui_setup_wifi_error)
        } else {
            retryCount++

            // Read the device status again.
            calrotiaBleDevice.readStatus().continueWith(WifiConnectContinuation(this))
        }
    }
}
