/*
 * Shows the setup step that checks internet, Bluetooth and location. Each one that is off gets an
 * error panel with a button opening the matching system screen. The start button is enabled only
 * when internet and Bluetooth are both on. System services are fetched once in onCreate.
 * updateStatus re-reads them when the view is created, on resume, after any launched screen
 * returns, and on each ConnectivityChangedEvent while resumed, since the bus subscription spans
 * onResume to onPause.
 */
package com.garlania.calrotia.android.activity.setup

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.calrotia.core.ConnectivityChangedEvent
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.garlania.calrotia.android.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SetupPrepareFragment() : SetupActivity.SetupBaseFragment() {

    @BindView(R.id.internetErrorPanel) internal lateinit var internetErrorPanel: View
    @BindView(R.id.bluetoothErrorPanel) internal lateinit var bluetoothErrorPanel: View
    @BindView(R.id.locationErrorPanel) internal lateinit var locationErrorPanel: View
    @BindView(R.id.startButton) internal lateinit var startButton: Button

    var connectivityManager: ConnectivityManager? = null
    var locationManager: LocationManager? = null
    var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * Request and result codes are not checked; any return re-reads all three states, because the
     * user may or may not have changed the setting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        updateStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectivityManager = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        locationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getDefaultAdapter returns null on devices without Bluetooth.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity!!.setTitle(R.string.ui_setup_title)
        val view = inflater.inflate(R.layout.fragment_setup_prepare, container, false)
        ButterKnife.bind(this, view)
        updateStatus()
        return view
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        updateStatus()
    }

    @OnClick(R.id.startButton)
    internal fun onClickStartButton() {
        goToStep(SetupActivity.SetupStep.PREPARE.next())
    }

    @OnClick(R.id.enableInternetButton)
    internal fun onClickEnableInternetButton() {
        // There is no direct internet toggle here, so this opens the general settings screen.
        val intent = Intent(Settings.ACTION_SETTINGS)
        startActivityForResult(intent, REQUEST_INTERNET)
    }

    @OnClick(R.id.enableBluetoothButton)
    internal fun onClickEnableBluetoothButton() {
        // ACTION_REQUEST_ENABLE shows the system prompt to turn Bluetooth on. Its result arrives
        // in onActivityResult.
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(intent, REQUEST_BLUETOOTH)
    }

    @OnClick(R.id.enableLocationButton)
    internal fun onClickEnableLocationButton() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivityForResult(intent, REQUEST_LOCATION)
    }

    @Subscribe
    fun onEvent(g: ConnectivityChangedEvent) {
        Log.d(TAG, "onEvent: $g")
        updateStatus()
    }

    private fun updateStatus() {
        // activeNetworkInfo is null when there is no active network, which counts as no internet.
        val info = connectivityManager?.activeNetworkInfo
        val internetEnabled = info != null && info.isConnectedOrConnecting
        internetErrorPanel.visibility = if (internetEnabled) View.GONE else View.VISIBLE

        val adapter = bluetoothAdapter
        // Without an adapter, the Bluetooth panel and the start button keep their layout state.
        if (adapter != null) {
            val bluetoothEnabled = adapter.isEnabled
            bluetoothErrorPanel.visibility = if (bluetoothEnabled) View.GONE else View.VISIBLE
            // Location does not affect the start button; it only toggles its own panel.
            startButton.isEnabled = internetEnabled && bluetoothEnabled
        }

        // Location is checked only on API 23 and later. Either the GPS or the network provider is
        // enough; with neither enabled, the panel shows.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            val locationManager = this.locationManager
            val locationEnabled = locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            locationErrorPanel.visibility = if (locationEnabled) View.GONE else View.VISIBLE
        }
    }

    companion object {
        private val TAG = SetupPrepareFragment::class.java.simpleName
        private const val REQUEST_INTERNET = 2
        private const val REQUEST_BLUETOOTH = 1
        private const val REQUEST_LOCATION = 3
    }

}
