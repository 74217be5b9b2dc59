/*
 * Wraps one device: its advertising data, a bond state fed by broadcasts, connection flags, and
 * GATT operations that return bolts tasks. connect and discoverServices each start a worker thread
 * that polls the connected and servicesDiscovered flags. bondAndConnect chains an optional cache
 * refresh, the connect, an optional bond wait and then discovery. Read, write and notification
 * calls look up the service and characteristic on the live gatt and queue a success/failure
 * Runnable pair on gattCallback.pendingCallbacks. They then start the Android operation, taking
 * the pair back off if the start returns false. ConnectTask sets gatt and gattCallback, and until
 * gatt exists these operations return gattUnavailable.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Pair;

import ble.gatt.model.CharacteristicKey;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;
import com.neovisionaries.bluetooth.ble.advertising.UUIDs;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One BluetoothDevice with its connection, bond state and characteristic operations. Each
 * operation returns the task of a new TaskCompletionSource, which a worker thread or a queued pair on
 * gattCallback later completes.
 */
public class GattManager {
    public static final String TAG = "o";

    /**
     * The descriptor that enableNotifications writes ENABLE_NOTIFICATION_VALUE to. A
     * characteristic without it fails with an IOException.
     */
    public static UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final Context context;
    public final BluetoothDevice device;
    /**
     * Advertising structures parsed from the scan record; hasService searches only the UUIDs
     * entries.
     */
    public final List<ADStructure> services;
    /**
     * Keyed by characteristic UUID and filled by enableNotifications; the static
     * getCharacteristics returns this same map.
     */
    public final HashMap<UUID, CharacteristicKey> characteristics;
    /**
     * Replaced by each ConnectTask run that finds the manager disconnected; null before the first
     * connect.
     */
    public BluetoothGatt gatt;
    /**
     * Holds the pending Runnable pairs and the lastValue that the success tasks read.
     */
    public app.modules.commons.lib.gatt.BaseGattCallback gattCallback;
    public BondStateReceiver.BondStateListener bondListener;
    /**
     * Created and registered by the first ConnectTask run that finds it null; BleScanner.reset
     * unregisters it.
     */
    public BondStateReceiver bondReceiver;
    public int rssi;
    /**
     * Starts at -1 and changes through setBondState; isBonded compares it with 12.
     */
    public int bondState;
    public boolean connected;
    public boolean servicesDiscovered;
    public Listener listener;

    /**
     * rssi comes from the scan result and services from the scan record bytes. A result without a record
     * leaves services empty.
     */
    public GattManager(Context context, ScanResult scanResult) {
        // bondState starts at -1, so isBonded stays false until a bond broadcast updates it. rssi
        // is zeroed here and then overwritten from the scan result.
        this.rssi = 0;
        this.bondState = -1;
        this.connected = false;
        this.servicesDiscovered = false;
        this.context = context;
        this.device = scanResult.getDevice();
        this.rssi = scanResult.getRssi();
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord == null) {
            this.services = new ArrayList<>();
        } else {
            this.services = ADPayloadParser.getInstance().parse(scanRecord.getBytes());
        }
        this.characteristics = new HashMap<>();
    }

    /**
     * BleScanner.reset uses this for bonded devices. With no advertising data, hasService can only
     * succeed through a live, bonded connection.
     */
    public GattManager(Context context, BluetoothDevice device) {
        this.rssi = 0;
        this.bondState = -1;
        this.connected = false;
        this.servicesDiscovered = false;
        this.context = context;
        this.device = device;
        this.services = new ArrayList<>();
        this.characteristics = new HashMap<>();
    }

    /**
     * An interrupt cuts the sleep short and is swallowed, so the calling poll loop carries on.
     */
    public final void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {}
    }

    /**
     * Returns a faulted task holding an InvalidObjectException. The characteristic operations
     * return it when gatt, or for write and notify gattCallback, is null.
     */
    public final <T> Task<T> gattUnavailable() {
        String s = "gatt object is empty";
        return Task.forError(new InvalidObjectException(s));
    }

    /**
     * Static forms of the instance accessors below; each reads or writes the same field.
     */
    public static Listener getListener(GattManager gm) {
        return gm.listener;
    }

    public static HashMap<UUID, CharacteristicKey> getCharacteristics(GattManager gm) {
        return gm.characteristics;
    }

    public static boolean setConnected(GattManager gm, boolean connected) {
        return gm.setConnected(connected);
    }

    public static boolean setServicesDiscovered(GattManager gm, boolean servicesDiscovered) {
        return gm.setServicesDiscovered(servicesDiscovered);
    }

    public Listener getListener() {
        return this.listener;
    }

    public boolean isBonded() {
        return this.bondState == 12;
    }

    /**
     * Needs both a gatt object and the connected flag. ConnectTask and DiscoverServicesTask poll
     * this check.
     */
    public boolean isConnected() {
        return this.gatt != null && this.connected;
    }
    

    @Override
    public String toString() {
        // Produces address(name), the rssi in dB, the bond state text, and Y or N for connected
        // and servicesDiscovered.
        return String.format(Locale.JAPAN, "{%s(%s) %ddB %s, connected=%s, services=%s}",
                this.device.getAddress(),
                this.device.getName(),
                this.rssi,
                GattFormatter.bondStateToString(this.bondState),
                this.connected ? "Y" : "N",
                this.servicesDiscovered ? "Y" : "N");
    }

    public int setBondState(int bondState) {
        return this.bondState = bondState;
    }

    /**
     * Returns at once. The ConnectTask thread completes the task with null on connection, or with
     * an IOException once timeout ms have passed since startTime. startTime is taken before the
     * thread starts. autoConnect is passed on as ConnectTask's discover flag.
     */
    public Task<Void> connect(int timeout, boolean autoConnect) {
        final Date startTime = new Date();
        final TaskCompletionSource callback = new TaskCompletionSource();
        synchronized (this) {
            new Thread(new ConnectTask(this, autoConnect, startTime, timeout, callback)).start();
        }

        return callback.getTask();
    }

    /**
     * Returns false when no gatt exists; otherwise it asks gatt to disconnect and leaves gatt and
     * the connected flag as they are.
     */
    public boolean disconnect() {
        if (this.gatt == null) {
            return false;
        }
        this.gatt.disconnect();
        return true;
    }

    public boolean refreshGattCache() {
        return GattFormatter.refreshDeviceCache(this.device);
    }

    /**
     * Works the same way as connect. A DiscoverServicesTask thread completes the task with the
     * gatt's services, or fails it with "Not connected", "Disconnected" or "Discovery timeout".
     */
    public Task<List<BluetoothGattService>> discoverServices(final int timeout) {
        final Date dt = new Date();
        final TaskCompletionSource callback = new TaskCompletionSource();
        synchronized (this) {
            new Thread(new DiscoverServicesTask(this, callback, dt, timeout)).start();
        }
        return callback.getTask();
    }

    public boolean setConnected(boolean connected) {
        return this.connected = connected;
    }

    public boolean setServicesDiscovered(boolean servicesDiscovered) {
        return this.servicesDiscovered = servicesDiscovered;
    }

    /**
     * Advertised UUIDs are checked first, and only UUIDs entries carry them. The live gatt is
     * consulted only when both bonded and connected.
     */
    public boolean hasService(UUID serviceUuid) {
        // Example: an advertised UUIDs entry that contains serviceUuid returns true even while
        // disconnected.
        for (ADStructure service : this.services) {
            if (service instanceof UUIDs) {
                for(UUID uuid : ((UUIDs) service).getUUIDs()) {
                    if (uuid.equals(serviceUuid)) {
                        return true;
                    }
                }
            }
        }

        if (this.isBonded() && this.isConnected()) {
            BluetoothGattService service = this.gatt.getService(serviceUuid);
            if (service != null) {
                return true;
            }
        }

        return false;
    }

    // when bondRequired is true, the GATT cache is refreshed before connecting
    // and the bond is awaited before services are discovered
    public Task<List<BluetoothGattService>> bondAndConnect(boolean bondRequired, int bondTimeout, int timeout, int discoveryTimeout, boolean autoConnect) {
        // Without bondRequired the chain starts from Task.forResult(null) and no BondCompleteTask runs.
        Task task = Task.forResult(null);
        // BondCompleteTask refreshes the cache and waits 3 s before its task completes, so the
        // connect starts only after that.
        if (bondRequired) {
            final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
            new Thread(new BondCompleteTask(this, taskCompletionSource)).start();
            task = taskCompletionSource.getTask();
        }

        // Each continuation passes an earlier fault through, so a failed connect skips the bond
        // wait and discovery. Example: with bondRequired true and bondTimeout 5000, isBonded is
        // polled every 100 ms for about 5 s after connecting, and only then does discovery run
        // with discoveryTimeout.
        return task
                .continueWithTask(new ConnectResultContinuation(this, timeout, autoConnect))
                .continueWithTask(new ConnectAfterBondContinuation(this, bondRequired, bondTimeout, discoveryTimeout));
    }

    /**
     * Returns a faulted task at once for a null key, a null gatt, or a service or characteristic
     * the gatt doesn't list. Otherwise the returned task completes only when one of the queued
     * Runnables runs.
     */
    public Task<byte[]> readCharacteristic(CharacteristicKey characteristic) {
        if (characteristic == null) {
            return Task.forError(new IOException("Characteristic is null"));
        }

        String s = String.format("readValue: %s %s", characteristic.deviceName, characteristic.characteristicName);
        final UUID serviceUuid = characteristic.serviceUuid;
        final UUID characteristicUuid = characteristic.characteristicUuid;

        if (this.gatt == null) {
            return gattUnavailable();
        }

        s = String.format("readValue: %s %s", serviceUuid, characteristicUuid);

        BluetoothGattService service = this.gatt.getService(serviceUuid);
        if (service == null) {
            return Task.forError(new IOException(String.format("Failed to get service %s", serviceUuid)));
        }
        BluetoothGattCharacteristic gattCharacteristic = service.getCharacteristic(characteristicUuid);
        if (gattCharacteristic == null) {
            return Task.forError(new IOException(String.format("Failed to get characteristic %s", characteristicUuid)));
        }

        // 反映待ちのメソッドを作る
        final TaskCompletionSource callback = new TaskCompletionSource();
        Pair pair = null;
        // The pair is queued before the read is issued and removed again if the read doesn't
        // start, so only operations that actually started stay queued.
        if (this.gattCallback != null) {
            Runnable r1 = new FailureTask(this, callback);
            ReadFailureTask r2 = new ReadFailureTask(this, callback, characteristicUuid);
            pair = new Pair(r1, r2);
            this.gattCallback.pendingCallbacks.add(pair);
        }

        if (!this.gatt.readCharacteristic(gattCharacteristic)) {
            if (pair != null) {
                this.gattCallback.pendingCallbacks.remove(pair);
            }
            return Task.forError(new IOException(String.format("Failed to read characteristic %s", characteristicUuid)));
        }
        return callback.getTask();
    }

    /**
     * Unlike a read, a write requires gattCallback up front and queues its pair unconditionally.
     * bytes must be non-null, because it is turned into a String and into hex before any lookup.
     */
    public Task<byte[]> writeCharacteristic(CharacteristicKey characteristic, byte[] bytes) {
        if (characteristic == null) {
            return Task.forError(new IOException("Characteristic is null"));
        }

        String s = String.format("writeValue: %s %s", characteristic.deviceName, characteristic.characteristicName);
        final UUID serviceUuid = characteristic.serviceUuid;
        final UUID characteristicUuid = characteristic.characteristicUuid;

        if (this.gatt == null || this.gattCallback == null) {
            return gattUnavailable();
        }

        s = String.format("writeValue: %s %s %s", serviceUuid, characteristicUuid, new String(bytes));
        s = String.format(" value hex: %s", GattFormatter.toHex(bytes));

        BluetoothGattService gattService = this.gatt.getService(serviceUuid);
        if (gattService == null) {
            return Task.forError(new IOException(String.format("Failed to obtain the service %s", serviceUuid)));
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(characteristicUuid);
        if (gattCharacteristic == null) {
            return Task.forError(new IOException(String.format("Failed to obtain the characteristic %s", characteristicUuid)));
        }
        // The value is set on the characteristic first, because writeCharacteristic sends the
        // characteristic's current value.
        gattCharacteristic.setValue(bytes);

        final TaskCompletionSource callback = new TaskCompletionSource();
        // On success the task yields the bytes passed in; on failure it fails with an IOException
        // naming the UUID.
        final Runnable r1 = new WriteSuccessTask(this, characteristicUuid, callback, bytes);
        final Runnable r2 = new WriteFailureTask(this, callback, characteristicUuid);
        final Pair pair = new Pair(r1, r2);
        this.gattCallback.pendingCallbacks.add(pair);

        if (!this.gatt.writeCharacteristic(gattCharacteristic)) {
            this.gattCallback.pendingCallbacks.remove(pair);
            return Task.forError(new IOException(String.format("Failed to write characteristic %s", characteristicUuid)));
        }
        return callback.getTask();
    }

    /**
     * The key is stored in characteristics before any check, so a call that fails for lack of gatt
     * still leaves it in the map. The task's value is gattCallback.lastValue as it stands when the
     * success Runnable runs.
     */
    public Task<byte[]> enableNotifications(CharacteristicKey characteristic) {
        if (characteristic == null) {
            return Task.forError(new IOException("Characteristic is null"));
        }

        String s = String.format("setNotification: %s %s", characteristic.deviceName, characteristic.characteristicName);

        this.characteristics.put(characteristic.characteristicUuid, characteristic);
        final UUID serviceUuid = characteristic.serviceUuid;
        final UUID characteristicUuid = characteristic.characteristicUuid;

        if (this.gatt == null || this.gattCallback == null) {
            return gattUnavailable();
        }

        s = String.format("setNotification: %s %s", serviceUuid, characteristicUuid);

        if (!this.characteristics.containsKey(characteristicUuid)) {
            this.characteristics.put(characteristicUuid, new CharacteristicKey("", serviceUuid, "", characteristicUuid));
        }

        BluetoothGattService gattService = this.gatt.getService(serviceUuid);
        if (gattService == null) {
            return Task.forError(new IOException(String.format("Failed to obtain the service %s", serviceUuid)));
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(characteristicUuid);
        if (gattCharacteristic == null) {
            return Task.forError(new IOException(String.format("Failed to obtain the characteristic %s", characteristicUuid)));
        }
        // Notifications are switched on locally before the descriptor lookup, so a missing
        // descriptor returns an error with the local setting already on.
        this.gatt.setCharacteristicNotification(gattCharacteristic, true);
        BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(clientConfigUuid);
        if (gattDescriptor == null) {
            return Task.forError(new IOException(String.format("Failed to obtain the descriptor %s", clientConfigUuid)));
        }

        final TaskCompletionSource callback = new TaskCompletionSource();
        Pair pair = null;
        if (this.gattCallback != null) {
            final Runnable r1 = new NotifySuccessTask(this, characteristicUuid, callback);
            final Runnable r2 = new NotifyFailureTask(this, callback, characteristicUuid);
            pair = new Pair(r1, r2);
            this.gattCallback.pendingCallbacks.add(pair);
        }

        // Writing this value to the configuration descriptor asks the device to send
        // notifications; the queued pair reports the outcome.
        gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!this.gatt.writeDescriptor(gattDescriptor)) {
            if (pair != null) {
                this.gattCallback.pendingCallbacks.remove(pair);
            }
            return Task.forError(new IOException(String.format("Failed to write descriptor %s", clientConfigUuid)));
        }
        return callback.getTask();
    }

    /**
     * BondStateCallback calls onBondStateChanged and onPairingRequest, and GattCallback calls
     * onError. Those calls are skipped when listener is null.
     */
    public interface Listener {
        void onBondStateChanged(GattManager gm, int currentState, int previousState);

        void onConnected(GattManager gm);

        void onDisconnected(GattManager gm);

        void onError(GattManager gm, int status);

        void onPairingRequest(GattManager gm);

        void onServicesDiscovered(GattManager gm);

        void onValueChanged(GattManager gm, CharacteristicKey characteristic, byte[] bArr);
    }
}
