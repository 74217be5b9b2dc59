/*
 * First setup step, shown for STARTUP. Cancel closes the whole setup activity. OK moves on to
 * STARTUP_OK, which starts the BLE scan, but only when the default Bluetooth adapter exists and is
 * enabled; otherwise a short toast is shown through `notifier`. `notifier` is created in
 * `onAttach` and the adapter is read in `onCreate`, both before the view and its buttons exist.
 */
package com.garlania.calrotia.android.activity.sensor.thumbturn

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import butterknife.ButterKnife
import butterknife.OnClick

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.ThumbTurnSetupState

import account.ui.ActivityDialogHelper

class ThumbTurnSensorSetupStartupFragment : ThumbTurnSensorSetupActivity.BaseSetupFragment() {

    companion object {
        private val TAG = ThumbTurnSensorSetupStartupFragment::class.java.simpleName!!
    }

    /**
     * Stays null on devices without Bluetooth, because `getDefaultAdapter` then returns null.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var notifier: ActivityDialogHelper? = null

    ///////////////////////////////////////////////////////////////
    // events
    ////////////////////////////////////////////////////////////////
    @OnClick(R.id.btnCancel)
    internal fun clickBtnCancel() {
        Log.v(TAG, "clickBtnCancel()")
        activity!!.finish()
    }

    @OnClick(R.id.btnOk)
    internal fun clickBtnOk() {
        Log.v(TAG, "clickBtnOk()")
        // The check runs at click time, so Bluetooth switched on after this screen opened is
        // accepted.
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
            // Without a `notifier` the click is ignored silently.
            if (notifier != null) {
                notifier!!.showToast(R.string.ui_noBluetooth, Toast.LENGTH_SHORT)
            }
            return
        } else {
            goToState(ThumbTurnSetupState.STARTUP_OK)
        }
    }

    ///////////////////////////////////////////////////////////////
    // Android callbacks
    ////////////////////////////////////////////////////////////////
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // `notifier` wraps the host activity to show the toast.
        notifier = ActivityDialogHelper(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity!!.title = getString(R.string.ui_sensor_thumbturn_setup1_title)
        val v = inflater.inflate(R.layout.fragment_thumb_turn_sensor_setup1, container, false)
        ButterKnife.bind(this, v)
        return v
    }

}
