/*
 * Wraps Android Bluetooth Low Energy in one shared instance. initBluetoothUtil builds it,
 * scanLeDevice1000 fills map during a one-second scan, and connect opens a GATT link whose
 * callback sends progress strings to the caller's Handler. Adapter, current gatt, last address and
 * connected flag are static, so every instance sees one connection. After service discovery QppApi
 * is enabled, and later notifications and descriptor writes go to QppApi.
 */
package com.iss.electrocardiogram.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quintic.libqpp.QppApi;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class BluetoothUtil
{
	public static BluetoothAdapter bluetoothAdapter;
	private static BluetoothManager bluetoothManager;
	private static BluetoothUtil bluetoothUtils;
	public static BluetoothGatt mBluetoothGatt;
	/**
	 * 与贴片连接着（由连接回调更新）
	 */
	private static boolean connected;
	/**
	 * Address from the last connect that created a new link; a repeat call with it reuses
	 * mBluetoothGatt.
	 */
	private static String mBluetoothDeviceAddress;

	/**
	 * Given to QppApi.qppEnable as the service identifier, with uuidQppCharWrite as the write
	 * characteristic.
	 */
	private static String uuidQppService = "0000FFF0-0000-1000-8000-00805f9b34fb";
	private static String uuidQppCharWrite = "0000FFF3-0000-1000-8000-00805f9b34fb";
	/**
	 * 扫描出来的设备
	 */
	public Map<Integer, BluetoothDevice> map = new HashMap<Integer, BluetoothDevice>();

	public BluetoothUtil(Context context)
	{
		super();
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
	}

	public boolean isConnected()
	{
		return connected;
	}

	/**
	 * Builds a new instance only when none exists or the static adapter is null; otherwise the
	 * earlier instance is returned.
	 */
	public static BluetoothUtil initBluetoothUtil(Context context)
	{
		if (bluetoothUtils == null || bluetoothUtils == null
				|| bluetoothAdapter == null)
		{
			bluetoothUtils = new BluetoothUtil(context);
		}

		return bluetoothUtils;
	}

	/**
	 * The stop is posted on a Handler tied to the calling thread's Looper, so the caller needs
	 * one; results arrive in leScanCallback.
	 */
	public void scanLeDevice1000()
	{
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				bluetoothAdapter.stopLeScan(leScanCallback);
			}
		}, 1000);
		bluetoothAdapter.startLeScan(leScanCallback);
	}

	/**
	 * 
	 * @param address
	 *            蓝牙设备的MAC地址
	 * @param handler
	 *            主线程中处理消息的Handler
	 * @return 蓝牙是否连接成功
	 */
	public boolean connect(Context context, final String address, Handler handler)
	{
		// 没有初始化成功
		if (bluetoothAdapter == null || address == null)
		{
			return false;
		}
		else if (mBluetoothDeviceAddress != null
				&& address.equals(mBluetoothDeviceAddress)
				&& mBluetoothGatt != null)
		{
			// Reconnects the existing link and returns its result, so the Handler given to the
			// first call keeps getting the messages.
			return mBluetoothGatt.connect();
		}

		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null)
		{
			return false;
		}

		// Any previous link is closed first. true only means the attempt started; the outcome
		// comes through MyBluetoothGattCallback.
		close();
		mBluetoothGatt = device.connectGatt(context, false,
				new MyBluetoothGattCallback(context, handler));
		mBluetoothDeviceAddress = address;
		return true;
	}

	public void disconnect()
	{
		if (mBluetoothGatt != null)
		{
			mBluetoothGatt.disconnect();
		}
	}

	public void close()
	{
		if (mBluetoothGatt != null)
		{
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}

	}

	/**
	 * 扫描的回调方法，按信号强度保存设备
	 */
	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback()
	{

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord)
		{
			// Removing by value first keeps each device under its latest rssi only; a different
			// device with the same rssi replaces it, so two devices at -60 leave only the later
			// one.
			map.values().remove(device);
			map.put(rssi, device);
		}

	};

	class MyBluetoothGattCallback extends BluetoothGattCallback
	{
		Context context;
		Handler handler;

		public MyBluetoothGattCallback(Context context, Handler handler)
		{
			super();
			this.context = context;
			this.handler = handler;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState)
		{
			if (newState == BluetoothProfile.STATE_CONNECTED)
			{
				// 连接成功
				connected = true;
				Message msg = Message.obtain();
				msg.obj = "蓝牙连接成功";
				handler.sendMessage(msg);
				// Discovery starts only once connected; its result comes to onServicesDiscovered.
				gatt.discoverServices();
			}
			else if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				Message msg = Message.obtain();
				connected = false;
				msg.obj = "蓝牙连接失败";
				handler.sendMessage(msg);
				// close also clears mBluetoothGatt, so the next connect opens a new link even for
				// the same address.
				close();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				// 发现服务
				Message msg = Message.obtain();
				msg.obj = "服务发现成功";
				handler.sendMessage(msg);
				if (QppApi.qppEnable(mBluetoothGatt, uuidQppService, uuidQppCharWrite))
				{
					// 启动 QPP 成功
				}
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status)
		{

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status)
		{

		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic)
		{
			QppApi.updateValueForNotification(gatt, characteristic);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status)
		{
			// Each finished descriptor write asks QppApi for the next notification.
			QppApi.setQppNextNotify(gatt, true);

		}

	}

}
