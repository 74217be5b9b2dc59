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
     * on it.
     */
    public void onBondStateChanged(BluetoothDevice bluetoothDevice, int state, int previousState) {
        String s = String.format("onBondStateChanged: %s(%s) %s => %s",
                bluetoothDevice,
                GattFormatter.bondStateToString(bluetoothDevice.getBondState()),
                GattFormatter.bondStateToString(previousState),
                GattFormatter.bondStateToString(state));
        manager.setBondState(state);
        if (manager.getListener() != null) {
            manager.getListener().onBondStateChanged(manager, state, previousState);
        }
    }

    /**
     * Only forwards the request. The device argument is used just for the message text.
     */
    public void onPairingRequest(BluetoothDevice bluetoothDevice) {
        String s = String.format("onPairingRequest: %s", bluetoothDevice);
        if (manager.getListener() != null) {
            manager.getListener().onPairingRequest(manager);
        }
    }

}
