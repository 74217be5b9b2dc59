/*
 * Runs on its own thread, started by GattManager.discoverServices. It asks gatt to discover
 * services, then polls every 100 ms until servicesDiscovered is set, the link drops or the timeout
 * passes since startTime. On success it waits 3 s and hands the gatt's service list to the
 * callback.
 */
package app.bluetooth.gatt;

import bolts.TaskCompletionSource;

import java.io.IOException;
import java.util.Date;

public class DiscoverServicesTask implements Runnable {
    

    public final TaskCompletionSource callback;
    public final Date startTime;
    public final int timeout;
    public final GattManager manager;

    public DiscoverServicesTask(GattManager manager, TaskCompletionSource callback, Date startTime, int timeout) {
        this.manager = manager;
        this.callback = callback;
        this.startTime = startTime;
        this.timeout = timeout;
    }
    @Override
    public void run() {
        if (manager.gatt != null) {
            manager.gatt.discoverServices();
        }

        // A manager that is already disconnected fails at once with "Not connected", even when
        // discovery was just requested on a non-null gatt.
        if (!manager.isConnected()) {
            callback.setError(new IOException("Not connected"));
            return;
        }
        Date startTime2;
        do {
            if (!manager.isConnected() || manager.servicesDiscovered) {
                if (!manager.isConnected()) {
                    callback.setError(new IOException("Disconnected"));
                    return;
                }
                manager.sleep(3000);
                callback.setResult(manager.gatt.getServices());
                return;
            }
            manager.sleep(100);
            startTime2 = new Date();
        } while (startTime.getTime() + (long) timeout >= startTime2.getTime());
        callback.setError(new IOException("Discovery timeout"));
    }
}
