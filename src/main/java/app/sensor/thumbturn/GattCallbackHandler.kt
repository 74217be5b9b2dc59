package app.sensor.thumbturn

import app.device.NotificationContinuation

import ble.GattConnection
import ble.attribute.GattCharacteristic

import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity.SetupState

class GattCallbackHandler(val activity: ThumbTurnSensorSetupActivity) : GattConnection.GattCallback {
    override
    fun onBondStateChanged(gatt: GattConnection, state: Int, status: Int) {
    }

    override
    fun onServicesDiscovered(gatt: GattConnection) {
    }

    override
    fun onPairingRequest(gatt: GattConnection) {
    }

    override
    fun onDisconnected(gatt: GattConnection) {
        // Nothing happens here when the activity has no device.
        val sensor = activity.getDevice()
        if (sensor != null) {
            val characteristic = sensor.serviceWrapper.find("RECEPTION")
            sensor.deviceWrapper.setNotification(characteristic)
                .onSuccessTask(NotificationContinuation.INSTANCE)
        }
    }

    override
    fun onValueChanged(gatt: GattConnection, characteristic: GattCharacteristic?, value: ByteArray) {
        // Null means there was no device, so sendCommand was never called.
        var actionSuccess: Boolean?

        if (ThumbTurnSensorSetupActivity.getState(activity) === SetupState.OPEN_CALIBRATING) {
            // true is passed for the open position and false for the lock position.
            actionSuccess = activity.getDevice()?.sendCommand(true, value)

            // The state advances only on an explicit true. A false or null result leaves the
            // calibrating state in place, so a later value can retry.
            if (actionSuccess != null && actionSuccess) {
                ThumbTurnSensorSetupActivity.setStateAndRefresh(activity, SetupState.OPEN_OK)
            }
        } else if (ThumbTurnSensorSetupActivity.getState(activity) === SetupState.LOCK_CALIBRATING) {
            actionSuccess = activity.getDevice()?.sendCommand(false, value)

            if (actionSuccess != null && actionSuccess) {
                ThumbTurnSensorSetupActivity.setStateAndRefresh(activity, SetupState.LOCK_OK)
            }
        }
    }

    override
    fun onConnected(gatt: GattConnection) {
        ThumbTurnSensorSetupActivity.showConnectFailure(activity)
    }

    override
    fun onError(gatt: GattConnection, errorCode: Int) {
    }
}
