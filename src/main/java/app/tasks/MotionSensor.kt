/*
 * Wraps a BLE motion sensor exposing SensorServiceV2; the constructor refuses any device without
 * that service. sendCommand writes a four-byte command frame to the sensor. addSample decodes each
 * reading into x, y and z and appends it to the primary or secondary list, which fill
 * independently. It signals the moment either list reaches ten entries.
 */
package app.tasks

import app.device.setup.pairing.ble.gatt.sensor.Sample as SensorSample
import app.device.setup.pairing.ble.gatt.sensor.SensorServiceV2 as SensorService
import app.bluetooth.gatt.GattManager
import util.ObjectUtils
import bolts.Task
import java.io.IOException
import java.nio.ByteBuffer

class MotionSensor(val deviceWrapper: GattManager) {
    internal val serviceWrapper: SensorService
    internal val samplesPrimary = mutableListOf<SensorSample>()
    internal val samplesSecondary = mutableListOf<SensorSample>()

    override fun toString(): String =
            ObjectUtils.toStringHelper(this)
                .add("device", deviceWrapper)
                .add("service", serviceWrapper.uuid)
                .toString()

    init {
        if (!deviceWrapper.hasService(SensorService.SERVICE_UUID)) {
            throw IOException(java.lang.String.format("Invalid BLE device: %s", deviceWrapper))
        } else {
            this.serviceWrapper = SensorService()
        }
    }

    /**
     * Returns false when the GattManager holds no gatt connection; otherwise it asks that
     * connection to disconnect and returns true without waiting.
     */
    internal fun disconnect(): Boolean {
        var gatt = deviceWrapper.gatt
        if (gatt == null) {
            return false
        } else {
            gatt.disconnect()
        }
        return true
    }

    /**
     * Command frame: the SensorCommand byte followed by three zero bytes, written to the
     * SENSOR_COMMAND characteristic.
     */
    internal fun sendCommand(status: SensorCommand): Task<ByteArray> {
        val reserved = byteArrayOf(0, 0, 0)
        return deviceWrapper.writeCharacteristic(serviceWrapper.findByName("SENSOR_COMMAND"), byteArrayOf(status.value, reserved.get(0), reserved.get(1), reserved.get(2)))
    }

    /**
     * value must hold at least six bytes: x, y and z as signed 16-bit little-endian pairs. The
     * bytes are swapped because ByteBuffer reads big-endian, so [0x34, 0x12] gives x = 0x1234 =
     * 4660 and [0xFF, 0xFF] gives -1.
     */
    internal fun addSample(primary: Boolean, value: ByteArray): Boolean {
        val int16little = ByteArray(2)
        int16little[0] = value[1]
        int16little[1] = value[0]
        val x = ByteBuffer.wrap(int16little).short
        val y = ByteBuffer.wrap(byteArrayOf(value.get(3), value.get(2))).short
        val z = ByteBuffer.wrap(byteArrayOf(value.get(5), value.get(4))).short
        val sample = " x:" + x.toInt() + " y:" + y.toInt() + " z:" + z.toInt()
        val newSample = SensorSample(x.toInt(), y.toInt(), z.toInt())

        // Returns true only on the call that brings the chosen list to exactly 10 samples; later
        // additions return false.
        if (primary) {
            samplesPrimary.add(newSample)
            if (samplesPrimary.size == 10) {
                return true
            }
        } else {
            samplesSecondary.add(newSample)
            if (samplesSecondary.size == 10) {
                return true
            }
        }
        return false
    }

    companion object {
        internal val TAG = "k"
        val modelName = "MSensor"

        /**
         * Exact, case-sensitive match with "MSensor"; null is false.
         */
        fun isMotionSensor(deviceName: String?): Boolean {
            return if (deviceName == null) {
                false
            } else deviceName == modelName
        }
    }

    /**
     * value is the byte sendCommand puts first in the command frame.
     */
    enum class SensorCommand private constructor(val value: Byte) {
        Booted(0x00.toByte()),
        Rebooted(0x01.toByte()),
        Calibrating(0x10.toByte()),
        Testing(0x20.toByte()),
        Normal(0x30.toByte()),
        Invalid(0xFF.toByte());
    }
}
