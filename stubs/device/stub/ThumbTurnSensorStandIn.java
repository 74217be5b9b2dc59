// Stand-in for the thumb-turn (lock) sensor's Bluetooth LE side, on Robolectric's Bluetooth shadows: it
// advertises as "MSensor" with its sensor service UUID, accepts the GATT connection with that service
// (SENSOR_COMMAND to write, RECEPTION to notify, with its 0x2902 descriptor), takes the calibrate /
// test / normal commands (keeping the open and locked positions the test command carries), and, once
// the app has switched RECEPTION notifications on, sends its accelerometer reading (x, y, z as int16
// little-endian) for the position the thumb-turn is turned to.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class ThumbTurnSensorStandIn {
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic command;
    private final BluetoothGattCharacteristic reception;
    public final BluetoothDevice device;
    /** Each command written to SENSOR_COMMAND, in order. */
    public final List<byte[]> commands = new ArrayList<>();
    /** The positions the test command handed over: {x, y, z} of the open and the locked position. */
    public volatile int[] open, locked;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean notifying;

    public ThumbTurnSensorStandIn(String address) {
        service = new BluetoothGattService(uuid(0), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 1; i <= 4; i++) service.addCharacteristic(new BluetoothGattCharacteristic(uuid(i), 0, 0));
        command = new BluetoothGattCharacteristic(uuid(5), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        reception = new BluetoothGattCharacteristic(uuid(6), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        reception.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        service.addCharacteristic(reception);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("MSensor");
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            shadowOf(g).addDiscoverableService(service);
            app = shadowOf(g).getGattCallback();
            shadowOf(g).setGattCallback(new Link());
        });
    }

    static UUID uuid(int i) {
        return UUID.fromString(String.format("E8F6%04X-8C45-4D49-AC57-8C9DDD01A3E1", i));
    }

    /** Switches the adapter on and puts the advertisement in the scanner's results (before startScan). */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(uuid(0).getLeastSignificantBits()).putLong(uuid(0).getMostSignificantBits());
        ByteBuffer record = ByteBuffer.allocate(31).put(new byte[]{2, 0x01, 0x06, 17, 0x07}).put(uuid.array())
                .put(new byte[]{8, 0x09}).put("MSensor".getBytes(StandardCharsets.US_ASCII));
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.array()), -50, System.nanoTime());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }

    /** The thumb-turn is turned so the accelerometer reads x, y, z: the sensor notifies that reading count times. */
    public void turnTo(int x, int y, int z, int count) {
        if (!notifying) throw new IllegalStateException("notifications are off");
        for (int i = 0; i < count; i++) {
            reception.setValue(ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).putShort((short) x).putShort((short) y).putShort((short) z).array());
            app.onCharacteristicChanged(gatt, reception);
        }
    }

    /** The sensor's end of the link: sees each operation, then answers through the app's callback. */
    final class Link extends BluetoothGattCallback {
        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, d, status);
        }

        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            commands.add(value);
            if (value[0] == 0x20) {
                ByteBuffer b = ByteBuffer.wrap(value, 4, 12).order(ByteOrder.LITTLE_ENDIAN);
                open = new int[]{b.getShort(), b.getShort(), b.getShort()};
                locked = new int[]{b.getShort(), b.getShort(), b.getShort()};
            }
            app.onCharacteristicWrite(g, c, status);
        }
    }
}
