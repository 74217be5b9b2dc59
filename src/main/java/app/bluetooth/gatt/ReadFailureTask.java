package app.bluetooth.gatt;

import bolts.TaskCompletionSource;

import java.io.IOException;
import java.util.UUID;

/**
 * Hands callback.setError an IOException naming the characteristic UUID. readCharacteristic queues it as
 * the second element of a pending pair.
 */
public class ReadFailureTask implements Runnable {
    public final TaskCompletionSource callback;
    public final UUID characteristicUuid;

    public ReadFailureTask(GattManager manager, TaskCompletionSource callback, UUID characteristicUuid) {
        this.callback = callback;
        this.characteristicUuid = characteristicUuid;
    }

    @Override
    public void run() {
        callback.setError(new IOException(String.format("Failed to read value on %s", characteristicUuid)));
    }
}
