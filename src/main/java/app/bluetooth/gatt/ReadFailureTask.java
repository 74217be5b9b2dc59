package app.bluetooth.gatt;

import c.q;

import java.io.IOException;
import java.util.UUID;

/**
 * Hands callback.a an IOException naming the characteristic UUID. readCharacteristic queues it as
 * the second element of a pending pair.
 */
public class ReadFailureTask implements Runnable {
    public final q callback;
    public final UUID characteristicUuid;

    public ReadFailureTask(GattManager manager, q callback, UUID characteristicUuid) {
        this.callback = callback;
        this.characteristicUuid = characteristicUuid;
    }

    @Override
    public void run() {
        callback.a(new IOException(String.format("Failed to read value on %s", characteristicUuid)));
    }
}
