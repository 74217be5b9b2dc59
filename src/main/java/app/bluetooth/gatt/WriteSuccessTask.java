package app.bluetooth.gatt;

import bolts.TaskCompletionSource;

import java.util.UUID;

/**
 * Hands callback.setResult the same array given to writeCharacteristic, not a value read back from the
 * device.
 */
public class WriteSuccessTask implements Runnable {
    public final TaskCompletionSource callback;
    public final UUID characteristicUuid;
    public final byte[] value;

    public WriteSuccessTask(GattManager manager, UUID characteristicUuid, TaskCompletionSource callback, byte[] value) {
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        String s = String.format("%s was successfully modified", characteristicUuid);
        callback.setResult(value);
    }
}
