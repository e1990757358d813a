/*
 * Stand-in for the turntable controller, a Bluetooth LE device that these machines lack. It hangs
 * on Robolectric's Bluetooth shadows: at each GATT connection that the app opens to its address it
 * offers the serial service ffe0 with the characteristic ffe1 (read, write and notify, with the 2902
 * configuration descriptor), and reports the connection once connectGatt has returned. It joins
 * the packets written to ffe1 into commands that end at ";", keeps every command, and answers each
 * by a notification on ffe1: a firmware reply for CT+GETFWV();, CR+OK; for any other CT+ command
 * and CR+ERROR; for text that is not one.
 */
package minenix.TurnTableB;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Turntable {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final String FIRMWARE_REPLY = "CR+GETFWV=FW1.03;";

    /** Every command received, in order. */
    public final List<String> commands = new ArrayList<>();
    private final StringBuilder pending = new StringBuilder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Turntable(String name, String address) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothDevice device = manager.getAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> onConnection(gatt, address));
    }

    private void onConnection(BluetoothGatt gatt, String address) {
        BluetoothGattService service =
                new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(SERIAL,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(serial);

        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(serial);
        BluetoothGattCallback app = shadowGatt.getGattCallback();
        // Writes reach the device here; everything else goes on to the app's callback.
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c,
                                             byte[] value, int status) {
                app.onCharacteristicRead(g, c, value, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                app.onCharacteristicChanged(g, c, value);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                received(g, c, app);
            }
        });
        // Connected only once connectGatt has returned its BluetoothGatt to the app.
        handler.post(() -> shadowGatt.notifyConnection(address));
    }

    private void received(BluetoothGatt gatt, BluetoothGattCharacteristic serial, BluetoothGattCallback app) {
        pending.append(new String(serial.getValue(), StandardCharsets.UTF_8));
        int end;
        while ((end = pending.indexOf(";")) >= 0) {
            String command = pending.substring(0, end + 1);
            pending.delete(0, end + 1);
            commands.add(command);
            String reply = command.equals("CT+GETFWV();") ? FIRMWARE_REPLY
                    : command.startsWith("CT+") ? "CR+OK;" : "CR+ERROR;";
            handler.post(() -> {
                byte[] value = reply.getBytes(StandardCharsets.UTF_8);
                serial.setValue(value);
                app.onCharacteristicChanged(gatt, serial, value);
            });
        }
    }
}
