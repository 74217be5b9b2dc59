package app.bluetooth.gatt;

import bolts.TaskCompletionSource;

import java.io.IOException;
import java.util.UUID;

/**
 * Second element of a write's pending pair. Hands callback.setError an IOException naming the
 * characteristic UUID.
 */
public class WriteFailureTask implements Runnable {
    public final TaskCompletionSource callback;
    public final UUID characteristicUuid;

    public WriteFailureTask(GattManager manager, TaskCompletionSource callback, UUID characteristicUuid) {
        this.callback = callback;
        this.characteristicUuid = characteristicUuid;
    }

    @Override
    public void run() {
        callback.setError(new IOException("Failed to write value to " + characteristicUuid));
    }
}
