package app.bluetooth.gatt;

import bolts.Continuation;
import bolts.Task;

import java.io.IOException;
import java.util.Date;

/**
 * Final step of bondAndConnect. When bonding, it waits for isBonded in 100 ms steps for up to
 * timeout ms, then starts discovery with discoveryTimeout.
 */
public class ConnectAfterBondContinuation implements Continuation {

    public final GattManager manager;
    public final boolean bonding;
    public final int timeout;
    public final int discoveryTimeout;

    public ConnectAfterBondContinuation(GattManager manager, boolean bonding, int timeout, int discoveryTimeout) {
        this.manager = manager;
        this.bonding = bonding;
        this.timeout = timeout;
        this.discoveryTimeout = discoveryTimeout;
    }

    @Override
    public Object then(Task task) {
        // When task.isFaulted() is true, task.getError() is passed to Task.forError and neither the bond wait nor discovery
        // runs.
        if (task.isFaulted()) {
            return Task.forError(task.getError());
        }

        if (bonding) {
            Date startTime = new Date();
            while (!manager.isBonded()) {
                manager.sleep(100);
                // if the timeout has expired, exit with an error result
                if ((startTime.getTime() + (long) timeout) < (new Date()).getTime()) {
                    return Task.forError(new IOException("Bonding timeout"));
                }
            }
        }

        return manager.discoverServices(discoveryTimeout);
    }
}
