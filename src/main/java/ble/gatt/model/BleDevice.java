/*
 * Contract for a Bluetooth device that exposes a UUID and a name.
 */
package ble.gatt.model;

import java.util.UUID;

public interface BleDevice {
    UUID getUuid();

    String getName();
}
