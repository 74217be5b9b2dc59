/*
 * Converts Bluetooth bytes and status codes into log text. Every method is static and keeps no
 * state, and the private constructor stops instances. A code with no named case comes back as a
 * label with the raw number in parentheses.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

/**
 * Log text for GATT values and codes, written from its callers.
 */
public final class GattFormatter {
    private GattFormatter() {}

    /**
     * Each byte becomes two upper-case hex digits with no separator. Formatter adds 256 to a
     * negative byte, so {0x0A, -1} gives "0AFF". An empty array gives an empty string, and null
     * gives the text null.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /**
     * Gives the same result as toHex, including for null.
     */
    public static String format(byte[] bytes) {
        return toHex(bytes);
    }

    public static String bondStateToString(int state) {
        switch (state) {
            case BluetoothDevice.BOND_NONE: return "BOND_NONE";
            case BluetoothDevice.BOND_BONDING: return "BOND_BONDING";
            case BluetoothDevice.BOND_BONDED: return "BOND_BONDED";
            default: return "UNKNOWN(" + state + ")";
        }
    }

    public static String gattStatusToString(int status) {
        // Only GATT_SUCCESS gets a name; any other status, for example 8, prints as GATT_ERROR(8).
        return status == BluetoothGatt.GATT_SUCCESS ? "GATT_SUCCESS" : "GATT_ERROR(" + status + ")";
    }

    public static String connectionStateToString(int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED: return "STATE_CONNECTED";
            case BluetoothProfile.STATE_CONNECTING: return "STATE_CONNECTING";
            case BluetoothProfile.STATE_DISCONNECTING: return "STATE_DISCONNECTING";
            case BluetoothProfile.STATE_DISCONNECTED: return "STATE_DISCONNECTED";
            default: return "UNKNOWN(" + state + ")";
        }
    }

    public static String scanErrorToString(int errorCode) {
        // No code is named here; 2 prints as SCAN_FAILED(2).
        return "SCAN_FAILED(" + errorCode + ")";
    }

    /**
     * The attribute cache lives in a BluetoothGatt; the device alone holds none, so there is
     * nothing to refresh here (callers ignore the result).
     */
    public static boolean refreshDeviceCache(BluetoothDevice device) {
        return false;
    }
}
