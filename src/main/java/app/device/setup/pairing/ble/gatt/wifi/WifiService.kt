/*
 * Wi-Fi setup service built on GattService: the init block replaces the inherited empty
 * characteristics array with six named keys, getUuid returns the companion UUID, and getName comes
 * from the companion value shared by all GattService subclasses.
 */
package app.device.setup.pairing.ble.gatt.wifi

import app.device.setup.pairing.ble.gatt.GattService
import ble.gatt.model.CharacteristicKey
import java.util.UUID

class WifiService: GattService() {
    /**
     * Runs after the GattService constructor has set the array to empty, so lookups see these keys
     * only once construction finishes.
     */
    init {
        characteristics = arrayOf(
            CharacteristicKey.of(this, "PAIRING_TOKEN", UUID.fromString("34D7CFCB-A1EA-4242-B663-A446130BFB53")),
            CharacteristicKey.of(this, "SSID", UUID.fromString("FF11B82A-64E3-4117-983F-B24C9CF7D187")),
            CharacteristicKey.of(this, "SECURITY_TYPE", UUID.fromString("AC1D0CE3-B69D-4BEB-BA11-053D7A2B45FE")),
            CharacteristicKey.of(this, "PASSWORD", UUID.fromString("5FAD10BE-9105-4ED4-8E05-EEE86BD03C39")),
            CharacteristicKey.of(this, "STATUS", UUID.fromString("0BE50F69-0180-4654-8258-6AA81FBB5A1D")),
            CharacteristicKey.of(this, "SETTING_COMPLETE", UUID.fromString("5D23867E-3766-4E85-8A6A-8B7E675632A5"))
        )
    }

    override fun getUuid(): UUID {
        return SERVICE_UUID
    }

    companion object{
        /**
         * Differs from WifiLegacyService's service UUID only in the last four digits of the first
         * group.
         */
        val SERVICE_UUID: UUID = UUID.fromString("7B0BB664-7D27-4206-B166-40AF81446810")

    }
}
