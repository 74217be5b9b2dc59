package app.bluetooth.gatt;

import c.f_2;
import c.p;

public class ConnectResultContinuation implements f_2 {

    public final int timeout;
    public final boolean autoConnect;
    public final GattManager manager;

    public ConnectResultContinuation(GattManager manager, int timeout, boolean autoConnect) {
        this.manager = manager;
        this.timeout = timeout;
        this.autoConnect = autoConnect;
    }

    @Override
    public Object a(p task2) {
        // When task2.f() is true, task2.a() is passed to p.a and no connect is started.
        if (task2.f()) {
            return p.a(task2.a());
        }

        return manager.connect(timeout, autoConnect);
    }
}
