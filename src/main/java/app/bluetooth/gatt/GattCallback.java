/*
 * Ties a BaseGattCallback to its GattManager and forwards GATT errors to that manager's listener,
 * doing nothing when no listener is set.
 */
package app.bluetooth.gatt;

import android.content.Context;
import app.modules.commons.lib.gatt.BaseGattCallback;

public class GattCallback extends BaseGattCallback {
    public final GattManager manager;
    /**
     * Holds the same object as manager.
     */
    public final GattManager gattManager;

    public GattCallback(GattManager manager, Context context) {
        super(context);
        this.manager = manager;
        this.gattManager = manager;
    }

    @Override
    public void onGattError(int status) {
        String s = "Gatt Error: " + GattFormatter.gattStatusToString(status);
        if (manager.getListener() != null) {
            manager.getListener().onError(manager, status);
        }
    }
}
