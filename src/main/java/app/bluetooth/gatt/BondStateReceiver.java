/*
 * Listens for bond-state-change and pairing-request broadcasts and forwards each one to the
 * BondStateCallback it was built with. ConnectTask creates and registers one receiver per
 * GattManager, and BleScanner.reset unregisters it.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class BondStateReceiver extends BroadcastReceiver {
    public static final String TAG = "a";

    public final BondStateListener listener;

    // Events are handed to BondStateCallback by casting the listener in onReceive
    interface BondStateListener {
    }

    /**
     * The listener must be a BondStateCallback, because onReceive casts it. Any other
     * implementation throws ClassCastException on the first broadcast.
     */
    public BondStateReceiver(BondStateListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String s = "onReceive: " + intent.getAction();
        // An action other than the two registered ones matches no case and has no effect.
        switch(intent.getAction()) {
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                // A missing extra yields -1, which is passed on to the callback unchanged.
                final int current = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                final int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                ((BondStateCallback) listener).onBondStateChanged(device, current, previous);
                break;
            case BluetoothDevice.ACTION_PAIRING_REQUEST:
                ((BondStateCallback) listener).onPairingRequest(device);
                break;
        }
    }
}
