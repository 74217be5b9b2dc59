package app.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;

public class BondStateCallback implements BondStateReceiver.BondStateListener {
    public final GattManager manager;

    public BondStateCallback(GattManager manager) {
        this.manager = manager;
    }

    /**
     * The new state is recorded on the manager before the listener is told, so isBonded is already
     * current inside the listener. bluetoothDevice must be non-null because getBondState is called
     * on it. Changes of other devices, which the receiver also hears, are ignored.
     */
    public void onBondStateChanged(BluetoothDevice bluetoothDevice, int state, int previousState) {
        String s = String.format("onBondStateChanged: %s(%s) %s => %s",
                bluetoothDevice,
                GattFormatter.bondStateToString(bluetoothDevice.getBondState()),
                GattFormatter.bondStateToString(previousState),
                GattFormatter.bondStateToString(state));
        if (!manager.device.equals(bluetoothDevice)) {
            return;
        }
        manager.setBondState(state);
        if (manager.getListener() != null) {
            manager.getListener().onBondStateChanged(manager, state, previousState);
        }
    }

    /**
     * Only forwards the request, and only for this manager's device.
     */
    public void onPairingRequest(BluetoothDevice bluetoothDevice) {
        String s = String.format("onPairingRequest: %s", bluetoothDevice);
        if (!manager.device.equals(bluetoothDevice)) {
            return;
        }
        if (manager.getListener() != null) {
            manager.getListener().onPairingRequest(manager);
        }
    }

}
