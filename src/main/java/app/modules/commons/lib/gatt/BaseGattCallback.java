/*
 * Adapts Android GATT callbacks for a GattManager. Each read, write or notification event pops the
 * oldest pending success/failure pair and runs one half of it. Connection and service-discovery
 * events update the manager's connected and servicesDiscovered flags and then tell its listener.
 * Read and notification bytes land in lastValue, and a failure of any of those events, or of a
 * write, clears it. Subclasses must be GattCallback instances, since every manager lookup casts
 * this, and they must implement onGattError.
 */
package app.modules.commons.lib.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Pair;

import app.bluetooth.gatt.GattCallback;
import app.bluetooth.gatt.GattFormatter;
import app.bluetooth.gatt.GattManager;
import ble.gatt.model.CharacteristicKey;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGattCallback extends BluetoothGattCallback {
    public final String tag = BaseGattCallback.class.getSimpleName();
    /**
     * Pending (success, failure) pairs. Each completion event removes the head, so pairs must be
     * appended in the order their GATT operations are issued. Either runnable may be null.
     */
    public List<Pair<Runnable, Runnable>> pendingCallbacks = new ArrayList<>();
    /**
     * Bytes from the latest successful read or change notification. A successful write leaves it
     * unchanged.
     */
    public byte[] lastValue = null;

    public final int delayMillis;

    /**
     * On an empty queue it returns at once, without the pause. Otherwise it sleeps delayMillis,
     * removes the head pair, then runs its first runnable on success or its second on failure. A
     * null runnable is skipped, but its pair is still consumed.
     */
    public final void runNextCallback(boolean success) {
        if (pendingCallbacks.size() == 0) return;
        try {
            // An interrupt only cuts the pause short; the callback still runs.
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
        }

        final Runnable successCallback = pendingCallbacks.get(0).first;
        final Runnable failureCallback = pendingCallbacks.get(0).second;
        pendingCallbacks.remove(0);
        if (success) {
            if (successCallback != null) {
                successCallback.run();
            }
        } else {
            if (failureCallback != null) {
                failureCallback.run();
            }
        }
    }

    public BaseGattCallback(Context context) {
        delayMillis = 100;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        lastValue = characteristic.getValue();

        byte[] value = lastValue;
        // A null value counts as a failed event and clears lastValue.
        if (value == null) {
            lastValue = null;
            runNextCallback(false);
            return;
        }
        String.format("onCharacteristicChanged: %s %s", characteristic.getUuid(), new String(value));
        String.format(" value hex: %s", GattFormatter.toHex(value));

        // Pass the new value on to the manager's listener, together with the key registered for this characteristic
        GattCallback callback = (GattCallback) this;
        if (GattManager.getListener(callback.gattManager) != null) {
            // A characteristic UUID not registered with the manager gives a null key, which is
            // still passed to the listener.
            CharacteristicKey characteristicKey = GattManager.getCharacteristics(callback.gattManager).containsKey(characteristic.getUuid()) ? GattManager.getCharacteristics(callback.gattManager).get(characteristic.getUuid()) : null;
            GattManager.getListener(callback.gattManager).onValueChanged(callback.gattManager, characteristicKey, value);
        }
        // The listener hears of the value before the queued success callback runs.
        runNextCallback(true);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            lastValue = null;
            runNextCallback(false);
            return;
        }
        String.format("onCharacteristicRead: %s %s", characteristic.getUuid(), new String(characteristic.getValue()));
        String.format(" value hex: %s", GattFormatter.toHex(characteristic.getValue()));
        lastValue = characteristic.getValue();

        runNextCallback(true);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            lastValue = null;
            runNextCallback(false);
            return;
        }

        String.format("onCharacteristicWrite: %s %s", characteristic.getUuid(), new String(characteristic.getValue()));
        String.format(" value hex: %s", GattFormatter.toHex(characteristic.getValue()));
        runNextCallback(true);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        String.format("onConnectionStateChange: status=%s newState=%s", GattFormatter.gattStatusToString(status), GattFormatter.connectionStateToString(newState));
        // Disconnection is checked first, so it wins whatever the status. Both manager flags are
        // reset before the listener is told.
        if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            GattCallback callback = (GattCallback) this;
            GattManager.setConnected(callback.gattManager, false);
            GattManager.setServicesDiscovered(callback.gattManager, false);
            if (GattManager.getListener(callback.gattManager) != null) {
                GattManager.getListener(callback.gattManager).onDisconnected(callback.gattManager);
            }
        } else if (status == 133) {
            onGattError(status);
        } else if (status != BluetoothGatt.GATT_SUCCESS) {
            onGattError(status);
        } else if (newState == BluetoothGatt.STATE_CONNECTED) {
            try {
                // Blocks the callback thread for one second before the connected flag is set and
                // the listener is told.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            GattCallback callback = (GattCallback) this;
            GattManager.setConnected(callback.gattManager, true);
            if (GattManager.getListener(callback.gattManager) != null) {
                GattManager.getListener(callback.gattManager).onConnected(callback.gattManager);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        new StringBuilder("onServicesDiscovered: ").append(GattFormatter.gattStatusToString(status)).toString();

        // A failed discovery reaches onGattError and leaves servicesDiscovered unchanged.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            onGattError(status);
            return;
        }

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }

        GattCallback callback = (GattCallback) this;
        GattManager.setServicesDiscovered(callback.gattManager, true);
        if (GattManager.getListener(callback.gattManager) != null) {
            GattManager.getListener(callback.gattManager).onServicesDiscovered(callback.gattManager);
        }
    }

    /**
     * Receives the status of a failed connection-state change or service discovery.
     */
    public abstract void onGattError(int errorCode);
}
