/*
 * Wraps an Android BLE GATT client connection to one remote device and passes GATT callbacks on to
 * optional listeners. A caller builds it with a Context, calls initialize() to get the adapter,
 * then calls connect(address). The callback then reports the connection, starts service discovery,
 * and hands discovered services, read results and incoming notifications to whichever listener is
 * set. Reads, notification setup and writes all go through the single BluetoothGatt stored by
 * connect(). close() releases that GATT, so the next connect() creates a new one. Each listener is
 * a plain field: setting one replaces the previous one, and null leaves that event only logged or
 * dropped.
 */
package minenix.TurnTableB;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Manages connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
public class BluetoothLeClass {
    private final static String TAG = "DebugOut";

//	自定义接口，公开蓝牙连接的相应事件
	public interface OnServiceDiscoverListener {
		/**
		 * Called only when discovery ends with GATT_SUCCESS, so the gatt passed in already holds
		 * the discovered services.
		 */
		public void onServiceDiscover(BluetoothGatt gatt);
	}

	/**
	 * One listener receives both kinds of incoming data: onCharacteristicChanged is called from the
	 * notification callback, so its characteristic carries the value the device pushed.
	 */
	public interface OnDataAvailableListener {
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status);
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic);

	}

	public interface OnConnectListener {
		/**
		 * Fires on every change to STATE_CONNECTED, before discovery is requested; the status
		 * argument is not checked.
		 */
		public void onConnect(BluetoothGatt gatt);
	}

	public interface OnDisconnectListener {
		public void onDisconnect(BluetoothGatt gatt);
	}

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Address of the device for which connect() last built a GATT; connect() compares against it
	 * to reuse mBluetoothGatt instead of opening a second connection.
	 */
	private String mBluetoothDeviceAddress;
	/**
	 * Set by connect() and cleared only by close(); disconnect() keeps it so a later connect to
	 * the same address can reconnect it.
	 */
	private BluetoothGatt mBluetoothGatt;
	private Context mContext;
 
	private OnServiceDiscoverListener mOnServiceDiscoverListener;
	private OnDataAvailableListener mOnDataAvailableListener;
	private OnConnectListener mOnConnectListener;
	private OnDisconnectListener mOnDisconnectListener;

	public void setOnConnectListener(OnConnectListener l) {
		mOnConnectListener = l;
	}

	public void setOnDisconnectListener(OnDisconnectListener l) {
		mOnDisconnectListener = l;
	}

	public void setOnServiceDiscoverListener(OnServiceDiscoverListener l) {
		mOnServiceDiscoverListener = l;
	}

	public void setOnDataAvailableListener(OnDataAvailableListener l) {
		mOnDataAvailableListener = l;
	}

	// 构造函数，设置上下文
	public BluetoothLeClass(Context c) {
		mContext = c;
	}


//	重写回调类的接口
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
											int newState) {
//			当连接成功后，调用BluetoothGatt的discoverServices去发现service
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				if (mOnConnectListener != null)
					mOnConnectListener.onConnect(gatt);

				Log.i(TAG, "Connected to GATT server.");

				// Attempts to discover services after successful connection.
				Log.i(TAG, "Attempting to start service discovery:"
						+ mBluetoothGatt.discoverServices());

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				if (mOnDisconnectListener != null)
					mOnDisconnectListener.onDisconnect(gatt);
				Log.i(TAG, "Disconnected from GATT server.");
			}
		}

		@Override
		/*
		当service发现之后，setCharacteristicNotification/readCharacteristic成您需要操作的服务
		 */
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Both conditions must hold; a failed status or a missing listener falls to the
			// warning, so discovered services go unused when no listener is set.
			if (status == BluetoothGatt.GATT_SUCCESS && mOnServiceDiscoverListener != null) {
				mOnServiceDiscoverListener.onServiceDiscover(gatt);
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		//读的回调
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

			// status is forwarded unchecked, so the listener must test for GATT_SUCCESS before
			// trusting the value.
			if (mOnDataAvailableListener != null) {

				mOnDataAvailableListener.onCharacteristicRead(gatt,
						characteristic, status);
			}
		}

		@Override
//		通知到达后交给监听器的onCharacteristicChanged处理
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {

			Log.e(TAG, "TJP_Line: 123 BluetoothLeClass onCharacteristicChanged 触发了Notify--->Read");
			if (mOnDataAvailableListener != null) {

				mOnDataAvailableListener.onCharacteristicChanged(gatt,
						characteristic);
			}
		}

	};

	/**
	 * 首先，需要判断手机是否支持蓝牙功能，这是通过系统SystemService方式获取当前手机的BluetoothManager，
	 * 再通过BluetoothManager获取BluetoothAdapter，该类就可以获取本地Bluetooth硬件设备。
	 */
	public boolean initialize() {
		// The manager is fetched once and cached, but the adapter is read again on each call, so
		// initialize() can be repeated; it must succeed before connect() or any operation below
		// does anything.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	/**
	 * 连接到GATT服务端
	 */
	public boolean connect(final String address) {
		// mBluetoothAdapter is set only by initialize(), so calling connect() first always returns
		// false.
		if (mBluetoothAdapter == null || address == null) {
			Log.w(TAG,
					"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// Previously connected device. Try to reconnect.
		if (mBluetoothDeviceAddress != null
				&& address.equals(mBluetoothDeviceAddress)
				&& mBluetoothGatt != null) {
			Log.d(TAG,
					"Trying to use an existing mBluetoothGatt for connection.");
			if (mBluetoothGatt.connect()) {
				return true;
			} else {
				return false;
			}
		}

		final BluetoothDevice device = mBluetoothAdapter
				.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// 我们想要直接连接到设备，所以确保自动传递给false
		mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		mBluetoothDeviceAddress = address;
		return true;
	}

	/**
	 * 断开当前连接
	 */
	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// Drops the link but keeps the GATT object, so close() is still needed to release it.
		mBluetoothGatt.disconnect();
	}

	/**
	 * Close
	 */
	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.close();
		mBluetoothGatt = null;
	}

	/**
	 * 读取特征值
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// The value arrives asynchronously in onCharacteristicRead and then the data listener; the
		// platform call's boolean is discarded.
		mBluetoothGatt.readCharacteristic(characteristic);
	}

	public static final UUID UUID_HEART_RATE_MEASUREMENT =
		    UUID.fromString(SampleGattAttributes.HEART_RATE_MEASUREMENT);
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		Log.e(TAG, "TJP_Line248-------->BluetoothLeClass:" + characteristic.getUuid());
		// This only routes notifications to this client locally; the device side also needs its
		// configuration descriptor written, which happens below only for the heart-rate UUID.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		  if (UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
		        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
		                UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
		        descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
		                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		        mBluetoothGatt.writeDescriptor(descriptor);
		        Log.e(TAG, "TJP_Line 里面的-------->BluetoothLeClass:" + characteristic.getUuid());
		  }
	}


	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// Sends whatever value was set on the characteristic beforehand; no write-completion
		// callback is overridden, so no listener hears the result.
		mBluetoothGatt.writeCharacteristic(characteristic);
	}
	
	public List<BluetoothGattService> getSupportedGattServices() {
		// Null until connect() has created a GATT; the list fills only after service discovery has
		// completed.
		if (mBluetoothGatt == null)
			return null;

		return mBluetoothGatt.getServices();
	}
}
