/*
 * Keeps WifiService's six characteristic names under different UUIDs. The service UUID's first
 * group ends in 0000 and each characteristic counts 0001 to 0006 in array order. The keys are
 * built in init over the inherited empty array, and the name comes from GattService's shared
 * companion value.
 */
package app.device.setup.pairing.ble.gatt.wifilegacy

import app.device.setup.pairing.ble.gatt.GattService
import ble.gatt.model.CharacteristicKey
import java.util.UUID

class WifiLegacyService: GattService() {

    init {
        characteristics = arrayOf(
            CharacteristicKey.of(this, "PAIRING_TOKEN", UUID.fromString("7B0B0001-7D27-4206-B166-40AF81446810")),
            CharacteristicKey.of(this, "SSID", UUID.fromString("7B0B0002-7D27-4206-B166-40AF81446810")),
            CharacteristicKey.of(this, "SECURITY_TYPE", UUID.fromString("7B0B0003-7D27-4206-B166-40AF81446810")),
            CharacteristicKey.of(this, "PASSWORD", UUID.fromString("7B0B0004-7D27-4206-B166-40AF81446810")),
            CharacteristicKey.of(this, "STATUS", UUID.fromString("7B0B0005-7D27-4206-B166-40AF81446810")),
            CharacteristicKey.of(this, "SETTING_COMPLETE", UUID.fromString("7B0B0006-7D27-4206-B166-40AF81446810"))
        )
    }

    override fun getUuid(): UUID {
        return SERVICE_UUID
    }

    companion object{
        /**
         * Matches WifiService's SERVICE_UUID except for the last four digits of the first group.
         */
        val SERVICE_UUID: UUID = UUID.fromString("7B0B0000-7D27-4206-B166-40AF81446810")
    }


}
