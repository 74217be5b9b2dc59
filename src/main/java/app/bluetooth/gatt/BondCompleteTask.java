package app.bluetooth.gatt;

import c.q;

/**
 * Runs on its own thread. It refreshes the GATT cache, waits 3 s, then hands null to callback.a.
 */
public class BondCompleteTask implements Runnable {

    public final GattManager manager;
    public final q callback;

    public BondCompleteTask(GattManager manager, q callback) {
        this.manager = manager;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        manager.refreshGattCache();
        manager.sleep(3000);
        callback.a((Object) null);
    }
}
