// Stand-in for the Calrotia device's Bluetooth LE side, on Robolectric's Bluetooth shadows: it
// advertises (name and Wi-Fi service UUID in the scan record), accepts the GATT connection with its
// Wi-Fi settings service, bonds (hardware version 1) or speaks the PIN framing (version 2: AES/ECB,
// key = PIN + passphrase, [length][value][CRC32 LE] blocks), takes SSID, password and the completion
// flag, reports STATUS (JOINING, then CONNECTED once the settings are complete) and hands the
// pairing token it is given to the server stand-in, as the real device does over its own network.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.CRC32;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The constructor builds the Wi-Fi settings service, sets STATUS to DISCONNECT and registers a
 * connection interceptor, so each GATT connection Robolectric opens to this address discovers that
 * service and has its callback wrapped in Link. Link passes every event on to the app's callback:
 * a write is decoded and applied before the app hears of it, while on a read STATUS turns to
 * CONNECTED only after the app's callback, so the read that follows SETTING_COMPLETE still returns
 * JOINING and a later read returns CONNECTED. In version 2, seal runs the cipher in DECRYPT_MODE
 * and open in ENCRYPT_MODE, so open undoes seal with the same PIN. The ssid, password and roomUuid
 * fields are volatile and are left for the test to read.
 */
public final class CalrotiaDeviceStandIn {
    static final String[] NAMES = {"PAIRING_TOKEN", "SSID", "SECURITY_TYPE", "PASSWORD", "STATUS", "SETTING_COMPLETE"};
    static final String[] V1_UUIDS = {"7B0BB664-7D27-4206-B166-40AF81446810", "34D7CFCB-A1EA-4242-B663-A446130BFB53",
            "FF11B82A-64E3-4117-983F-B24C9CF7D187", "AC1D0CE3-B69D-4BEB-BA11-053D7A2B45FE", "5FAD10BE-9105-4ED4-8E05-EEE86BD03C39",
            "0BE50F69-0180-4654-8258-6AA81FBB5A1D", "5D23867E-3766-4E85-8A6A-8B7E675632A5"};
    static final String PASSPHRASE = "PLACEHOLDER_PASSPHRASE_26!";

    private final Context context;
    private final ApiServer server;
    private final int version;
    private final String pin;
    private final String address;
    private final BluetoothGattService service;
    public final BluetoothDevice device;
    public volatile String ssid;
    public volatile String password;
    public volatile String roomUuid;
    private volatile boolean settingComplete;

    /** version 1 bonds and talks plain; version 2 needs the PIN. */
    public CalrotiaDeviceStandIn(Context context, ApiServer server, int version, String pin, String address) {
        this.context = context;
        this.server = server;
        this.version = version;
        this.pin = pin;
        this.address = address;
        service = new BluetoothGattService(uuid(0), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < NAMES.length; i++) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid(i + 1),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        status("DISCONNECT");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("calrotia");
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).setGattCallback(new Link(shadowOf(gatt).getGattCallback()));
        });
    }

    /** Switches the adapter on and puts the advertisement in the scanner's results (before startScan). */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        byte[] uuid = ByteBuffer.allocate(16).putLong(uuid(0).getMostSignificantBits()).putLong(uuid(0).getLeastSignificantBits()).array();
        ByteBuffer record = ByteBuffer.allocate(31).put(new byte[]{2, 0x01, 0x06, 17, 0x07});
        for (int i = 15; i >= 0; i--) record.put(uuid[i]);
        record.put(new byte[]{9, 0x09}).put("calrotia".getBytes(StandardCharsets.US_ASCII));
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.array()), -50, System.nanoTime());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }

    UUID uuid(int i) {
        return UUID.fromString(version == 1 ? V1_UUIDS[i] : String.format("7B0B%04X-7D27-4206-B166-40AF81446810", i));
    }

    String name(BluetoothGattCharacteristic c) {
        for (int i = 0; i < NAMES.length; i++) if (uuid(i + 1).equals(c.getUuid())) return NAMES[i];
        return "";
    }

    void status(String state) {
        byte[] plain = Arrays.copyOf(state.getBytes(StandardCharsets.US_ASCII), 10);
        Arrays.fill(plain, state.length(), 10, (byte) ' ');
        service.getCharacteristic(uuid(5)).setValue(version == 1 ? plain : seal(plain));
    }

    /** What the device sends: [len][value][CRC32 LE], zero-padded to blocks, each block AES-decrypted. */
    byte[] seal(byte[] value) {
        CRC32 crc = new CRC32();
        crc.update(value);
        ByteBuffer payload = ByteBuffer.allocate((value.length + 5 + 15) / 16 * 16).order(ByteOrder.LITTLE_ENDIAN);
        payload.put((byte) value.length).put(value).putInt((int) crc.getValue());
        return cipher(Cipher.DECRYPT_MODE, payload.array());
    }

    /** What the device reads from a write: each block AES-encrypted, then the framing checked. */
    byte[] open(byte[] wire) {
        ByteBuffer payload = ByteBuffer.wrap(cipher(Cipher.ENCRYPT_MODE, wire)).order(ByteOrder.LITTLE_ENDIAN);
        byte[] value = new byte[payload.get()];
        payload.get(value);
        CRC32 crc = new CRC32();
        crc.update(value);
        if (payload.getInt() != (int) crc.getValue()) throw new IllegalStateException("bad checksum: wrong PIN");
        return value;
    }

    byte[] cipher(int mode, byte[] blocks) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec((pin + PASSPHRASE).getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(blocks);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's end of the link: sees each operation, then answers through the app's callback. */
    final class Link extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) { this.app = app; }

        @Override public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
            if (version == 1 && newState == BluetoothProfile.STATE_CONNECTED) {
                shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
                context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                        .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
            }
        }

        @Override public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(gatt, c, status);
            if (settingComplete) status("CONNECTED");
        }

        @Override public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            String value = new String(version == 1 ? c.getValue() : open(c.getValue()), StandardCharsets.UTF_8);
            switch (name(c)) {
                case "SSID": ssid = value; break;
                case "PASSWORD": password = value; break;
                case "SETTING_COMPLETE": settingComplete = true; status("JOINING"); break;
                case "PAIRING_TOKEN": roomUuid = server.pairDevice(value, "Calrotia", address); break;
            }
            app.onCharacteristicWrite(gatt, c, status);
        }
    }
}
