package app.bluetooth.gatt;

import bolts.TaskCompletionSource;

/**
 * Hands callback.setResult the lastValue read when run. readCharacteristic queues it as the first element
 * of the pair.
 */
public class FailureTask implements Runnable {

    public final TaskCompletionSource callback;
    public final GattManager manager;

    public FailureTask(GattManager manager, TaskCompletionSource callback) {
        this.manager = manager;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        callback.setResult(manager.gattCallback.lastValue);
    }
}
