package app.bluetooth.gatt;

import c.q;

/**
 * Hands callback.a the lastValue read when run. readCharacteristic queues it as the first element
 * of the pair.
 */
public class FailureTask implements Runnable {

    public final q callback;
    public final GattManager manager;

    public FailureTask(GattManager manager, q callback) {
        this.manager = manager;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        callback.a(manager.gattCallback.lastValue);
    }
}
