/*
 * Runs on its own thread, started by GattManager.connect, and completes the callback once the
 * manager reports connected or the timeout passes. When the manager is not yet connected, it can
 * first run a one-second classic discovery. It then registers the bond receiver if the manager has
 * none and opens a fresh gatt with a new GattCallback. Finally it polls isConnected every 100 ms,
 * measuring time from the startTime taken in connect.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothAdapter;

import bolts.TaskCompletionSource;

import java.io.IOException;
import java.util.Date;

public class ConnectTask implements Runnable {

    /**
     * Receives connect's autoConnect argument. True only adds the discovery burst; the autoConnect
     * passed to connectGatt is the literal false.
     */
    public final boolean discover;
    public final Date startTime;
    public final int timeout;
    public final TaskCompletionSource callback;
    public final GattManager manager;

    public ConnectTask(GattManager manager, boolean discover, Date startTime, int timeout, TaskCompletionSource callback) {
        this.manager = manager;
        this.discover = discover;
        this.startTime = startTime;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!manager.isConnected()) {
            if (discover) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                bluetoothAdapter.startDiscovery();

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

                bluetoothAdapter.cancelDiscovery();
            }

            if (manager.bondReceiver == null) {
                manager.bondListener = new BondStateCallback(manager);
                manager.bondReceiver = new BondStateReceiver(manager.bondListener);
                manager.bondReceiver.register(manager.context);
            }

            manager.gattCallback = new GattCallback(manager, manager.context);
            manager.gatt = manager.device.connectGatt(manager.context, false, manager.gattCallback);
            manager.gatt.connect();
        }
        Date startTime2;
        do {
            if (manager.isConnected()) {
                // After the connection is seen, the task waits another 3 s before reporting
                // success.
                manager.sleep(3000);
                callback.setResult(null);
                return;
            }
            manager.sleep(100);
            startTime2 = new Date();
        } while (startTime.getTime() + (long) timeout >= startTime2.getTime());
        callback.setError(new IOException("Connection timeout"));
    }
}
