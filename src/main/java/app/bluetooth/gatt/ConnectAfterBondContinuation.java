package app.bluetooth.gatt;

import c.f_2;
import c.p;

import java.io.IOException;
import java.util.Date;

/**
 * Final step of bondAndConnect. When bonding, it waits for isBonded in 100 ms steps for up to
 * timeout ms, then starts discovery with discoveryTimeout.
 */
public class ConnectAfterBondContinuation implements f_2 {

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
    public Object a(p task) {
        // When task.f() is true, task.a() is passed to p.a and neither the bond wait nor discovery
        // runs.
        if (task.f()) {
            return p.a(task.a());
        }

        if (bonding) {
            Date startTime = new Date();
            while (!manager.isBonded()) {
                manager.sleep(100);
                // if the timeout has expired, exit with an error result
                if ((startTime.getTime() + (long) timeout) < (new Date()).getTime()) {
                    return p.a(new IOException("Bonding timeout"));
                }
            }
        }

        return manager.discoverServices(discoveryTimeout);
    }
}
