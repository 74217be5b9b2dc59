package app.bluetooth.gatt;

import c.q;

import java.util.UUID;

/**
 * Hands callback.a the same array given to writeCharacteristic, not a value read back from the
 * device.
 */
public class WriteSuccessTask implements Runnable {
    public final q callback;
    public final UUID characteristicUuid;
    public final byte[] value;

    public WriteSuccessTask(GattManager manager, UUID characteristicUuid, q callback, byte[] value) {
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        String s = String.format("%s was successfully modified", characteristicUuid);
        callback.a(value);
    }
}
