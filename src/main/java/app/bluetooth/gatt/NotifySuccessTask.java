package app.bluetooth.gatt;

import c.q;

import java.util.UUID;

/**
 * Reads lastValue when run, not when queued, so it reports whatever value gattCallback holds at
 * that moment.
 */
public class NotifySuccessTask implements Runnable {
    public final q callback;
    public final UUID characteristicUuid;


    public final GattManager manager;

    public NotifySuccessTask(GattManager manager, UUID characteristicUuid, q callback) {
        this.manager = manager;
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
    }

    @Override
    public void run() {
        String s = String.format("notification %s", characteristicUuid);
        callback.a(manager.gattCallback.lastValue);
    }
}
