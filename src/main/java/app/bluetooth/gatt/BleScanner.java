/*
 * Scans for BLE devices through the Nordic compat scanner and keeps one GattManager per device
 * address in devices, which the listener receives after each set of results. startScan starts the
 * scan with the shared ScanCallbackAdapter and arms a Timer whose ScanTimeoutTask calls stopScan
 * after the timeout. A scan failure also ends in stopScan. reset disconnects each manager,
 * rebuilds the list from the adapter's bonded devices and clears listener, so a caller has to set
 * the listener again afterwards.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class BleScanner {

    public static BleScanner instance;
    public final Context context;
    public final BluetoothLeScannerCompat scanner;
    public final ScanCallback callback;
    /**
     * Each manager here is matched by address in handleScanResults, and the listener is handed
     * this list itself, not a copy.
     */
    public final List<GattManager> devices = new ArrayList<>();
    public Timer scanTimer;
    public boolean scanning;
    public ScanListener listener;

    public interface ScanListener {
        void onDevicesChanged(List<GattManager> list);

        void onScanFailed(int i);

        void onScanStopped();
    }

    public BleScanner(Context context) {
        this.context = context;
        this.scanner = BluetoothLeScannerCompat.getScanner();
        // The same callback instance must reach scanner.stopScan, so it is built once here and
        // reused for every scan.
        this.callback = new ScanCallbackAdapter(this);
    }

    /**
     * timeout is in milliseconds, as Timer.schedule takes it. With null settings the scan runs in
     * low-latency mode and reports results in batches every 1000 ms, without hardware batching.
     * Returns false and changes nothing while a scan is already running.
     */
    public boolean startScan(List<ScanFilter> filters, ScanSettings settings, int timeout) {
        if (scanning) {
            return false;
        }

        this.scanning = true;

        if (settings == null) {
            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            builder.setReportDelay(1000L);
            builder.setUseHardwareBatchingIfSupported(false);
            settings = builder.build();
        }

        scanner.startScan(filters, settings, callback);

        // An earlier timer is cancelled before a new one is made, so only one timeout task stays
        // pending.
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
        }

        this.scanTimer = new Timer();
        this.scanTimer.schedule(new ScanTimeoutTask(this), timeout);
        return true;
    }

    /**
     * Reached from ScanTimeoutTask, from ScanCallbackAdapter.onScanFailed and from callers. The
     * scanning check makes repeat calls return false without telling the listener again.
     */
    public synchronized boolean stopScan() {
        if (!scanning) {
            return false;
        }

        if (this.scanTimer != null) {
            this.scanTimer.cancel();
            this.scanTimer = null;
        }

        scanner.stopScan(this.callback);
        scanning = false;

        if (listener != null) {
            listener.onScanStopped();
        }

        return true;
    }

    /**
     * Matches results by address string. Example: a batch with one known address and one new one
     * sets the known manager's rssi, appends one new GattManager and calls the listener once. An
     * empty batch still calls the listener.
     */
    public final void handleScanResults(List<ScanResult> results) {
        for(ScanResult result : results) {
            GattManager deviceMatch = null;
            for(GattManager device : this.devices) {
                if (device.device.getAddress().equals(result.getDevice().getAddress())) {
                    deviceMatch = device;
                }
            }
            if (deviceMatch == null) {
                GattManager device = new GattManager(context, result);
                devices.add(device);
            } else {
                deviceMatch.rssi = result.getRssi();
            }
        }

        if (listener != null) {
            listener.onDevicesChanged(this.devices);
        }
    }

    public void reset() {
        for(GattManager manager : this.devices) {
            manager.disconnect();
            manager.refreshGattCache();
            BondStateReceiver bondStateReceiver = manager.bondReceiver;
            if (bondStateReceiver != null) {
                bondStateReceiver.unregister(manager.context);
            }
        }

        this.devices.clear();
        for(BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            this.devices.add(new GattManager(this.context, device));
        }
        this.listener = null;
    }
}
