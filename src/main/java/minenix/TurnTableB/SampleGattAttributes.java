/*
 * Standard Bluetooth SIG UUIDs that BluetoothLeClass uses, in full 128-bit form.
 */
package minenix.TurnTableB;

public class SampleGattAttributes {
    // Heart-rate measurement characteristic, 0x2A37.
    public static final String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
    // Client characteristic configuration descriptor, 0x2902.
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
