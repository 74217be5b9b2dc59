/*
 * Feeds scanner results into BleScanner.handleScanResults. A single result is wrapped in a
 * one-element list so that single results and batches share the same handler.
 */
package app.bluetooth.gatt;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class ScanCallbackAdapter extends ScanCallback {
public final BleScanner scanner;

public ScanCallbackAdapter(BleScanner scanner) {
this.scanner = scanner;
}

@Override 
public void onScanResult(int callbackType, ScanResult result) {
List<ScanResult> results = new ArrayList<>();
results.add(result);
this.scanner.handleScanResults(results);
}

@Override 
public void onBatchScanResults(List<ScanResult> results) {
this.scanner.handleScanResults(results);
}

@Override 
public void onScanFailed(int errorCode) {
String s = String.format("onScanFailed: %s", GattFormatter.scanErrorToString(errorCode));
// The scan is stopped first, which also fires onScanStopped, before the listener hears
// onScanFailed.
this.scanner.stopScan();
if (this.scanner.listener == null) {
return;
}
this.scanner.listener.onScanFailed(errorCode);
}
}
