/*
 * Immutable label that pairs a device's name and UUID with a characteristic's name and UUID, and
 * prints them in a short form.
 */
package ble.gatt.model;

import java.util.UUID;

/**
 * There is no equals or hashCode override, so two keys with the same fields are different map
 * keys.
 */
public class CharacteristicKey {
    public final String characteristicName;
    public final UUID characteristicUuid;
    public final String deviceName;
    public final UUID serviceUuid;

    /**
     * The device's UUID is stored as serviceUuid.
     */
    public static CharacteristicKey of(BleDevice bleDevice, String str, UUID uuid) {
        return new CharacteristicKey(bleDevice.getName(), bleDevice.getUuid(), str, uuid);
    }

    public CharacteristicKey(String deviceName, UUID serviceId, String characteristicName, UUID characteristicId) {
        this.deviceName = deviceName;
        this.serviceUuid = serviceId;
        this.characteristicName = characteristicName;
        this.characteristicUuid = characteristicId;
    }

    /**
     * Shows each UUID cut to its first 8 characters. For example, device Band with service
     * 12345678-… and characteristic rate with 9abcdef0-… prints Band(12345678...)
     * rate(9abcdef0...).
     */
    public String toString() {
        String str;

        Object[] objArr = new Object[4];
        objArr[0] = this.deviceName;
        objArr[1] = this.serviceUuid.toString().substring(0, 8);
        objArr[2] = this.characteristicName;
        objArr[3] = this.characteristicUuid.toString().substring(0, 8);
        str = "%s(%s...) %s(%s...)";

        return String.format(str, objArr);
    }
}
