/*
 * Helpers for Activity_Main: cuts a command into BLE packets, turns received bytes into hex text,
 * and names the GATT service types, permission bits and property bits for the service log.
 */
package minenix.TurnTableB;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Cuts strSrc into consecutive pieces of at most iLen characters, in order; the last piece
     * holds what is left.
     */
    public static List<String> getStrListByLen(String strSrc, int iLen) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < strSrc.length(); i += iLen) {
            list.add(strSrc.substring(i, Math.min(strSrc.length(), i + iLen)));
        }
        return list;
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder builder = new StringBuilder();
        for (byte b : src) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static String getServiceType(int type) {
        if (type == BluetoothGattService.SERVICE_TYPE_PRIMARY) {
            return "SERVICE_TYPE_PRIMARY";
        } else if (type == BluetoothGattService.SERVICE_TYPE_SECONDARY) {
            return "SERVICE_TYPE_SECONDARY";
        }
        return "UNKNOWN";
    }

    public static String getCharPermission(int permission) {
        return getFlagNames(permission, new int[]{
                BluetoothGattCharacteristic.PERMISSION_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM,
                BluetoothGattCharacteristic.PERMISSION_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED,
                BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM,
                BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED,
                BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM}, new String[]{
                "READ", "READ_ENCRYPTED", "READ_ENCRYPTED_MITM", "WRITE", "WRITE_ENCRYPTED",
                "WRITE_ENCRYPTED_MITM", "WRITE_SIGNED", "WRITE_SIGNED_MITM"});
    }

    public static String getCharPropertie(int property) {
        return getFlagNames(property, new int[]{
                BluetoothGattCharacteristic.PROPERTY_BROADCAST,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE,
                BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS}, new String[]{
                "BROADCAST", "READ", "WRITE_NO_RESPONSE", "WRITE",
                "NOTIFY", "INDICATE", "SIGNED_WRITE", "EXTENDED_PROPS"});
    }

    // Descriptor permission bits have the same values as the characteristic ones.
    public static String getDescPermission(int permission) {
        return getCharPermission(permission);
    }

    // Joins the names of the bits set in value with "|"; no bit set gives "".
    private static String getFlagNames(int value, int[] flags, String[] names) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < flags.length; i++) {
            if ((value & flags[i]) != 0) {
                builder.append(builder.length() > 0 ? "|" : "").append(names[i]);
            }
        }
        return builder.toString();
    }
}
