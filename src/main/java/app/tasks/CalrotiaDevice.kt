/*
 * Wraps a BLE device that exposes one of two Wi-Fi settings services, and gives Bolts tasks to
 * connect to it, read its status and write setting values. The constructor picks hardwareVersion
 * and settingsService from whichever service the GattManager reports, and every later method
 * branches on that version. Version 1 reads and writes bytes as they are. Version 2 passes them
 * through PinCipher with pinCode, which must be set before any version 2 read or write. connect
 * chains continuations from this package and ends by completing with a new CalrotiaDevice built on
 * the same GattManager.
 */
package app.tasks

import app.device.setup.pairing.ble.gatt.GattService
import ble.gatt.model.CharacteristicKey
import app.device.setup.pairing.ble.gatt.wifi.WifiService
import app.device.setup.pairing.ble.gatt.wifilegacy.WifiLegacyService
import app.bluetooth.gatt.GattManager
import app.calrotia.core.DeviceModelCheck
import app.data.ConnectionState
import util.ObjectUtils
import bolts.Task
import bolts.TaskCompletionSource
import java.io.IOException

class CalrotiaDevice(val deviceWrapper: GattManager) {
    /**
     * Set once in init: 1 when WifiService is present, 2 when only WifiLegacyService is; any other
     * device makes the constructor throw, so no other value occurs.
     */
    val hardwareVersion: Int
    val settingsService: GattService
    /**
     * Used as the PinCipher key prefix for version 2 only; while it is null, every version 2 read
     * and write fails with "Pin code is empty".
     */
    var pinCode: String? = null

    fun isConnected(): Boolean {
        return deviceWrapper.isConnected
    }

    fun connect(): Task<CalrotiaDevice> {
        val taskSource = TaskCompletionSource<CalrotiaDevice>()
        // Version 1 bonds and connects in one call. Version 2 connects, discovers services through
        // ConnectDelay, drops the result with NullResultContinuation, then completes. Either
        // completer resolves taskSource with a new instance, so the returned device's pinCode
        // starts null.
        if (hardwareVersion == 1) {
            (deviceWrapper.bondAndConnect(true, 60000, 30000, 30000, DeviceModelCheck.isNotSo03F()) as Task<Any>)
                .continueWith(V1DeviceCompleter(this@CalrotiaDevice, taskSource))
        } else if (hardwareVersion == 2) {
            (deviceWrapper.connect(60000, DeviceModelCheck.isNotSo03F()) as Task<Any>)
                .continueWithTask(ConnectDelay(this))
                .continueWithTask(NullResultContinuation)
                .continueWith(V2DeviceCompleter(this, taskSource))
        }
        return taskSource.task
    }

    fun readStatus(): Task<ConnectionState> {
        val NULL_CHARACTERISTIC = "Characteristic shouldn't be null"
        // findByName gives null when the service has no STATUS characteristic; that case becomes a
        // failed task rather than an exception.
        val characteristicWrapper = settingsService.findByName("STATUS")

        val task = when (characteristicWrapper) {
            null -> {
                Task.forError<ByteArray>(IOException(NULL_CHARACTERISTIC))
            }
            else -> {
                when(hardwareVersion) {
                    1 -> deviceWrapper.readCharacteristic(characteristicWrapper)
                    2 -> {
                        when (pinCode) {
                            null -> {
                                Task.forError<ByteArray>(IOException("Pin code is empty"))
                            }
                            else -> {
                                val pin = pinCode!!
                                deviceWrapper
                                        .readCharacteristic(characteristicWrapper)
                                        .continueWithTask(DecryptValueContinuation(pin, characteristicWrapper))
                            }
                        }
                    }
                    else -> {
                        Task.forError<ByteArray>(IOException("Incompatible hardware version"))
                    }
                }
            }
        }

        // Every branch, the error ones included, goes through StatusParser, which turns the plain
        // bytes into a ConnectionState.
        return task.continueWithTask(StatusParser)
    }

    /**
     * Callers pass findByName results straight in, so a null characteristic is expected input and
     * yields a failed task.
     */
    fun writeValue(characteristicWrapper: CharacteristicKey?, plainValue: ByteArray): Task<ByteArray> {
        if (characteristicWrapper == null) {
            return Task.forError(IOException("Characteristic shouldn't be null"))
        } else {
            java.lang.String.format("writeValue: %s \"%s\"", characteristicWrapper.toString(), String(plainValue, Charsets.UTF_8))
            // Version 2 encrypts first; a PinCipherException from encrypt is returned as a failed
            // task instead of being thrown, so callers see each failure through the Task.
            if (hardwareVersion == 1) {
                return deviceWrapper.writeCharacteristic(characteristicWrapper, plainValue)
            } else {
                if (hardwareVersion == 2) {
                    if (pinCode != null) {
                        val encryptedValue = try {
                            PinCipher.encrypt(plainValue, pinCode!!)
                        } catch (e: PinCipher.PinCipherException) {
                            return Task.forError(e)
                        }
                        return deviceWrapper.writeCharacteristic(characteristicWrapper, encryptedValue)
                    } else {
                        return Task.forError(IOException("Pin code is empty"))
                    }
                } else {
                    return Task.forError(IOException("Incompatible hardware version"))
                }
            }
        }
    }

    override fun toString(): String {
        val factory = ObjectUtils.toStringHelper(this).add("device", this.deviceWrapper)
        factory.add("hardwareVersion", this.hardwareVersion.toString())
        return factory.add("settings", this.settingsService.uuid).toString()
    }

    companion object {
        val TAG = "i"

        val MODEL_CALROTIA = "calrotia"
        val MODEL_CALROTIA_CAPS = "CALROTIA"
        val MODEL_BR = "br"

        /**
         * Exact, case-sensitive match: "calrotia" and "CALROTIA" pass, a mixed-case spelling does
         * not, and null is false.
         */
        fun isSupportedModel(name: String?): Boolean {
            if (name == null) {
                return false
            } else {
                return name == MODEL_CALROTIA || name == MODEL_CALROTIA_CAPS || name == MODEL_BR
            }
        }
    }

    /**
     * Checked in order, so a device exposing both services is treated as version 1; a device with
     * neither makes the constructor throw IOException.
     */
    init {
        if (deviceWrapper.hasService(WifiService.SERVICE_UUID)) {
            hardwareVersion = 1
            settingsService = WifiService()
        } else if (deviceWrapper.hasService(WifiLegacyService.SERVICE_UUID)) {
            hardwareVersion = 2
            settingsService = WifiLegacyService()
        } else {
            val msg = String.format("Invalid BLE device: %s", deviceWrapper)
            throw IOException(msg)
        }
    }
}
