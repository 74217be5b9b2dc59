/*
 * Describes a GATT service by a fixed UUID and a literal name, with six characteristic keys whose
 * UUIDs match the service UUID except for the last four digits of the first group. findByName
 * scans those keys and returns the first whose name matches.
 */
package app.device.setup.pairing.ble.gatt.sensor

import ble.gatt.model.BleDevice
import ble.gatt.model.CharacteristicKey
import java.util.UUID

class SensorServiceV2:BleDevice {
    override fun getUuid(): UUID {
        return SERVICE_UUID
    }

    /**
     * A literal here, independent of the shared companion name that GattService subclasses return.
     */
    override fun getName(): String {
        return "SENSOR_SERVICE_V2"
    }

    /**
     * Fixed at construction and read-only, unlike the reassignable array in GattService.
     */
    val characteristics: Array<CharacteristicKey> = arrayOf(
        CharacteristicKey.of(this, "CONTROL_POINT", UUID.fromString("E8F60001-8C45-4D49-AC57-8C9DDD01A3E1")),
        CharacteristicKey.of(this, "DATA", UUID.fromString("E8F60002-8C45-4D49-AC57-8C9DDD01A3E1")),
        CharacteristicKey.of(this, "APP_INFO", UUID.fromString("E8F60003-8C45-4D49-AC57-8C9DDD01A3E1")),
        CharacteristicKey.of(this, "SENSOR_KEY", UUID.fromString("E8F60004-8C45-4D49-AC57-8C9DDD01A3E1")),
        CharacteristicKey.of(this, "SENSOR_COMMAND", UUID.fromString("E8F60005-8C45-4D49-AC57-8C9DDD01A3E1")),
        CharacteristicKey.of(this, "RECEPTION", UUID.fromString("E8F60006-8C45-4D49-AC57-8C9DDD01A3E1"))
    )

    /**
     * Linear scan in array order; a duplicate name returns its first key and an unknown name
     * returns null.
     */
    fun findByName(name:String): CharacteristicKey?{
        for(characteristic in characteristics){
            if (characteristic.characteristicName == name) return characteristic
        }
        return null
    }

    companion object{
        /**
         * First group ends in 0000; the characteristic UUIDs count 0001 to 0006 in array order.
         */
        val SERVICE_UUID: UUID = UUID.fromString("E8F60000-8C45-4D49-AC57-8C9DDD01A3E1")

    }
}
