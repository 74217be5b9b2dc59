package app.bluetooth.gatt;

import java.util.ArrayList;
import java.util.List;

public class ScanCallbackAdapter extends h.a.a.a.a.a.o {
public final BleScanner scanner;

public ScanCallbackAdapter(BleScanner scanner) {
this.scanner = scanner;
}

/**
 * A single result is wrapped in a one-item list, so single and batch results share
 * handleScanResults.
 */
@Override 
public void a(int callbackType, h.a.a.a.a.a.t result) {
List<h.a.a.a.a.a.t> results = new ArrayList<>();
results.add(result);
this.scanner.handleScanResults(results);
}

@Override 
public void a(List<h.a.a.a.a.a.t> results) {
this.scanner.handleScanResults(results);
}

/**
 * The scan is stopped before the listener is told, so the listener already sees scanning as false.
 */
@Override 
public void a(int errorCode) {
String s = String.format("onScanFailed: %s", GattFormatter.scanErrorToString(errorCode));
this.scanner.stopScan();
if (this.scanner.listener == null) {
return;
}
this.scanner.listener.onScanFailed(errorCode);
}
}
