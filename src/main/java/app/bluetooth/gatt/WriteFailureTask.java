package app.bluetooth.gatt;

import c.q;

import java.io.IOException;
import java.util.UUID;

/**
 * Second element of a write's pending pair. Hands callback.a an IOException naming the
 * characteristic UUID.
 */
public class WriteFailureTask implements Runnable {
    public final q callback;
    public final UUID characteristicUuid;

    public WriteFailureTask(GattManager manager, q callback, UUID characteristicUuid) {
        this.callback = callback;
        this.characteristicUuid = characteristicUuid;
    }

    @Override
    public void run() {
        callback.a(new IOException("Failed to write value to " + characteristicUuid));
    }
}
