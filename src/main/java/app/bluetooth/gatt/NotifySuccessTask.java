/*
 * First element of a notification pending pair. It completes the enableNotifications task with
 * gattCallback.lastValue as it stands when this runs.
 */
package app.bluetooth.gatt;

import bolts.TaskCompletionSource;

import java.util.UUID;

public class NotifySuccessTask implements Runnable {
    public final TaskCompletionSource callback;
    public final UUID characteristicUuid;


    public final GattManager manager;

    public NotifySuccessTask(GattManager manager, UUID characteristicUuid, TaskCompletionSource callback) {
        this.manager = manager;
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
    }

    @Override
    public void run() {
        String s = String.format("notification %s", characteristicUuid);
        callback.setResult(manager.gattCallback.lastValue);
    }
}
