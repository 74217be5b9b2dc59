/*
 * Turns GATT connection events into thumb turn setup steps. Once services are discovered, it
 * enables notifications on the RECEPTION characteristic. After that, each notified value is passed
 * to the current device as a sample while the activity is open-calibrating or lock-calibrating. A
 * true result from addSample moves that calibration to its OK state. Errors bring up the connect
 * failure dialog, and bond, pairing, connect and disconnect events are ignored.
 */
package app.sensor.thumbturn

import app.tasks.NotificationLogger as NotificationContinuation

import app.bluetooth.gatt.GattManager as GattConnection
import ble.gatt.model.CharacteristicKey as GattCharacteristic

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.ThumbTurnSetupState as SetupState

class GattCallbackHandler(val activity: ThumbTurnSensorSetupActivity) : GattConnection.Listener {
    override
    fun onBondStateChanged(gatt: GattConnection, state: Int, status: Int) {
    }

    override
    fun onServicesDiscovered(gatt: GattConnection) {
        val sensor = activity.currentDevice
        if (sensor != null) {
            val characteristic = sensor.serviceWrapper.findByName("RECEPTION")
            sensor.deviceWrapper.enableNotifications(characteristic)
                .onSuccess(NotificationContinuation)
        }
    }

    override
    fun onPairingRequest(gatt: GattConnection) {
    }

    override
    fun onDisconnected(gatt: GattConnection) {
    }

    override
    fun onValueChanged(gatt: GattConnection, characteristic: GattCharacteristic?, value: ByteArray) {
        // Null means there was no device, so addSample was never called.
        var actionSuccess: Boolean?

        if (activity.currentState === SetupState.OPEN_CALIBRATING) {
            actionSuccess = activity.currentDevice?.addSample(true, value)

            // A false result leaves the state at OPEN_CALIBRATING, so the next notified value is
            // sampled again; values that arrive in any other state are dropped.
            if (actionSuccess != null && actionSuccess) {
                activity.setStateAndRefresh(SetupState.OPEN_OK)
            }
        } else if (activity.currentState === SetupState.LOCK_CALIBRATING) {
            actionSuccess = activity.currentDevice?.addSample(false, value)

            if (actionSuccess != null && actionSuccess) {
                activity.setStateAndRefresh(SetupState.LOCK_OK)
            }
        }
    }

    override
    fun onConnected(gatt: GattConnection) {
    }

    override
    fun onError(gatt: GattConnection, errorCode: Int) {
        activity.showConnectFailureDialog()
    }
}
