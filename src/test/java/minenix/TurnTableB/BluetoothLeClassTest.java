/*
 * Checks BluetoothLeClass used directly, without Activity_Main: it connects to an address where a
 * Turntable answers, reads a characteristic into an OnDataAvailableListener, and turns
 * notifications on. The order matters: initialize comes before connect, and Start.idle runs after
 * connect so that the connection is reported and the services are found before
 * getSupportedGattServices is read.
 */
package minenix.TurnTableB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Job 17: BluetoothLeClass for a caller, against the turntable stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeClassTest {
    private static final String ADDRESS = "00:11:22:33:AA:BB";

    @Test
    public void readsToTheListenerAndWritesTheHeartRateConfiguration() {
        // Set up before connect, so that the connection to ADDRESS finds the serial service.
        new Turntable("MTBL-Turntable", ADDRESS);
        Context context = RuntimeEnvironment.getApplication();
        BluetoothLeClass ble = new BluetoothLeClass(context);
        List<byte[]> read = new ArrayList<>();
        ble.setOnDataAvailableListener(new BluetoothLeClass.OnDataAvailableListener() {
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                // Only successful reads are collected.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    read.add(c.getValue());
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            }
        });
        // Writing before connect() does nothing.
        ble.writeCharacteristic(new BluetoothGattCharacteristic(Turntable.SERIAL, 0, 0));
        assertTrue(ble.initialize());
        assertTrue(ble.connect(ADDRESS));
        Start.idle();

        BluetoothGattCharacteristic serial =
                ble.getSupportedGattServices().get(0).getCharacteristic(Turntable.SERIAL);
        serial.setValue(new byte[]{0x0f, (byte) 0xa0});
        ble.readCharacteristic(serial);
        // The read reaches the listener within readCharacteristic, with no looper time between
        // them.
        assertEquals(1, read.size());
        assertEquals("0fa0", Utils.bytesToHexString(read.get(0)));

        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // This test opens only one connection, so the first one in the list is the one ble uses.
        BluetoothGatt gatt = shadowOf(manager.getAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        ble.setCharacteristicNotification(serial, true);
        // Turning on the serial characteristic writes no descriptor, even though it carries a 2902
        // descriptor.
        assertNull(shadowOf(gatt).getLatestWrittenBytes());

        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic heartRate = new BluetoothGattCharacteristic(
                BluetoothLeClass.UUID_HEART_RATE_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        heartRate.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(heartRate);
        ble.setCharacteristicNotification(heartRate, true);
        // The descriptor write carried the enable-notification value.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
    }
}
