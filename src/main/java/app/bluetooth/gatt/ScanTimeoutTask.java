/*
 * Runs on the BleScanner's Timer thread and ends the scan once the scan timeout expires.
 */
package app.bluetooth.gatt;

import java.util.TimerTask;

public class ScanTimeoutTask extends TimerTask {
    public final BleScanner scanner;

    public ScanTimeoutTask(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        this.scanner.stopScan();
    }
}
