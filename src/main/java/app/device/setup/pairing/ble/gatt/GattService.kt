/*
 * Base for GATT service descriptions that hold a replaceable array of characteristic keys,
 * searched by name, and report a single name from the companion object.
 */
package app.device.setup.pairing.ble.gatt

import ble.gatt.model.BleDevice
import ble.gatt.model.CharacteristicKey

abstract class GattService:BleDevice {

    var characteristics: Array<CharacteristicKey> = emptyArray()

    fun findByName(name:String): CharacteristicKey?{
        for(characteristic in characteristics){
            if (characteristic.characteristicName == name) return characteristic
        }
        return null
    }

    companion object {
     /**
      * Lives in the companion, so every subclass reports this same value and assigning it changes
      * the name for all instances.
      */
     var serviceName = "SETTINGS"
    }

    override fun getName(): String {
        return serviceName
    }
}
