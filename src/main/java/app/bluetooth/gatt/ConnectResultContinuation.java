package app.bluetooth.gatt;

import bolts.Continuation;
import bolts.Task;

public class ConnectResultContinuation implements Continuation {

    public final int timeout;
    public final boolean autoConnect;
    public final GattManager manager;

    public ConnectResultContinuation(GattManager manager, int timeout, boolean autoConnect) {
        this.manager = manager;
        this.timeout = timeout;
        this.autoConnect = autoConnect;
    }

    @Override
    public Object then(Task task2) {
        // When task2.isFaulted() is true, task2.getError() is passed to Task.forError and no connect is started.
        if (task2.isFaulted()) {
            return Task.forError(task2.getError());
        }

        return manager.connect(timeout, autoConnect);
    }
}
