package app.bluetooth.gatt;

import android.content.Context;

/**
 * Reports GATT error codes to the manager's listener. With no listener set, the error is dropped.
 */
public class GattCallback extends QueuedGattCallback {
    public final GattManager manager;

    public GattCallback(GattManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void onGattError(int status) {
        String s = "Gatt Error: " + GattFormatter.gattStatusToString(status);
        if (manager.getListener() != null) {
            manager.getListener().onError(manager, status);
        }
    }
}
