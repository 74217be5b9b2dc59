package app.bluetooth.gatt;

import bolts.TaskCompletionSource;

/**
 * Runs on its own thread. It refreshes the GATT cache, waits 3 s, then hands null to callback.setResult.
 */
public class BondCompleteTask implements Runnable {

    public final GattManager manager;
    public final TaskCompletionSource callback;

    public BondCompleteTask(GattManager manager, TaskCompletionSource callback) {
        this.manager = manager;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        manager.refreshGattCache();
        manager.sleep(3000);
        callback.setResult(null);
    }
}
