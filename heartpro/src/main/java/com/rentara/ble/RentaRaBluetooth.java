/*
 * Wraps Bluetooth LE access in a process-wide singleton. initBluetoothUtil stores the context and
 * handler in static fields. On its first call it also gets the adapter and asks for it to be
 * turned on if it is off. During a scan, the first device whose name matches is connected. Its
 * GATT callback then posts status strings to the handler, discovers services, and turns on
 * notifications for one characteristic. Each notified value is forwarded as a message with what 88
 * and the bytes under "bytes". Since state is static, the latest init call decides which context
 * and handler are used.
 */
package com.rentara.ble;

import android.annotation.SuppressLint;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class RentaRaBluetooth {
	/**
	 * Created once. The manager and adapter below are also set only on that first call.
	 */
	private static RentaRaBluetooth bu;
	private static BluetoothManager bluetoothManager;
	public static BluetoothAdapter bluetoothAdapter;
	public static BluetoothGatt mBluetoothGatt = null;
	static Context context;
	static Handler handler;
	/**
	 * The service and characteristic, by UUID, whose notifications are subscribed in
	 * onServicesDiscovered.
	 */
	static String uuidQppService = "0000180D-0000-1000-8000-00805F9B34FB";
	static String uuidQppCharWrite = "00002A37-0000-1000-8000-00805F9B34FB";
	/**
	 * Makes sure only one connect happens per scan, since the scan callback can report the same
	 * device many times.
	 */
	boolean connect_start=false;
	public static RentaRaBluetooth initBluetoothUtil(Context activity,Handler bluetoothConnectHandler) {
		// These are overwritten on every call, even when the instance already exists, so the most
		// recent caller's handler gets all messages.
		context = activity;
		handler = bluetoothConnectHandler;
		if(bu==null){
			bu = new RentaRaBluetooth();
			bluetoothManager = (BluetoothManager) activity.getSystemService(activity.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.enable();
			}
		}
		return bu;
	}
	/**
	 * 搜索蓝牙设备
	 */
	public void scanLeDevice(boolean enable) {
		// Each scanLeDevice call resets the flag, whether it starts or stops scanning. With no
		// adapter the call does nothing.
		connect_start=false;
		if(bluetoothAdapter!=null){
		   if (enable) {
		        bluetoothAdapter.startLeScan(mLeScanCallback); 
		     } else {
		        bluetoothAdapter.stopLeScan(mLeScanCallback);
		     }
		}
	}

	/**
	 * 蓝牙扫描回调函数
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			 // The device name must contain the fixed filter text. The flag check means only the
			 // first match starts a connection.
			 if(device!=null&&device.getName()!=null&&device.getName().contains("rentara")&&!connect_start){
				 connect_start=true;
				 bluetoothAdapter.stopLeScan(mLeScanCallback);
				 connect(context, device.getAddress(), handler);
			 }
		}
	};
    boolean match;
	/**
	 * 根据蓝牙Address 连接蓝牙
	 * @param address
	 * @return
	 */
	public boolean connect(Context activity,final String address,Handler handler) {
		if (bluetoothAdapter == null || address == null) {
			return false;
		}
		// The device is kept in the field so getConnectionState can query it later.
		device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			return false;
		}
		// Any earlier GATT connection is closed first, so only one is held at a time.
		close();
		// autoConnect is false. Each connect gets a new callback bound to the given handler.
		mBluetoothGatt = device.connectGatt(activity, false, new MyBluetoothGattCallback(activity, handler));  
		return true;
	}

	/**
	 * Returns 0, the value of BluetoothProfile.STATE_DISCONNECTED, when there is no manager or no
	 * device has been connected yet.
	 */
	public int getConnectionState(){
		if(bluetoothManager==null){
			return 0;
		}
		if(device==null){
			return 0;
		}
		return bluetoothManager.getConnectionState(device,BluetoothProfile.GATT);
	}
	
	
	/**
	 * 断开蓝牙连接
	 */
	public void disconnect() {
		// disconnect keeps the GATT object, while close releases it and sets the field to null.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}
	
	/**
	 * 关闭蓝牙连接
	 */
	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}
	
	BluetoothDevice device;
	/**
	 * 创建蓝牙连接回调函数
	 */
	class MyBluetoothGattCallback extends BluetoothGattCallback {

		Context activity;
		Handler handler;
		/**
		 * 初始化蓝牙连接回调函数
		 * @param activity
		 * @param handler
		 */
		public MyBluetoothGattCallback(Context activity,Handler handler) {
			this.activity = activity;
			this.handler = handler;
			Log.e("BluetoothUtil","开始连接蓝牙设备");
		}

		/**
		 * 蓝牙状态改变时调用
		 * @param gatt
		 * @param state
		 * @param newState
		 */
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int state, int newState) {
			// After reporting the connection, service discovery starts, and onServicesDiscovered
			// continues the setup.
			if(newState == BluetoothGatt.STATE_CONNECTED){
				Message msg=Message.obtain();
				msg.obj="蓝牙连接成功";
				handler.sendMessage(msg);
				gatt.discoverServices();
			} else if(newState == BluetoothGatt.STATE_DISCONNECTED){
				Message msg=Message.obtain();
				msg.obj="蓝牙连接失败";
				handler.sendMessage(msg);
				msg.what=-1;
				close();
				System.out.println("蓝牙连接失败");
			} else if(newState == BluetoothGatt.STATE_CONNECTING){
				Log.e("BluetoothUtil", "STATE_CONNECTING");
			}
		}

		/**
		 * 发现服务
		 * @param gatt
		 * @param status
		 */
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A discovery failure is only printed, and the handler is not told.
			if(status ==BluetoothGatt.GATT_SUCCESS){
				BluetoothGattService qppService = gatt.getService(UUID.fromString(uuidQppService)); 
				if(qppService == null) {
					Log.e("", "Qpp service not found");
					return;
				}
				BluetoothGattCharacteristic chara = qppService.getCharacteristic(UUID.fromString(uuidQppCharWrite)); 
				if(chara == null) {
					Log.e("", "Qpp Characteristic not found"); 
					return;
				}else{
					// setCharacteristicNotification only turns on local delivery. The descriptor
					// writes below, setting ENABLE_NOTIFICATION_VALUE on each descriptor of the
					// characteristic, ask the device to send.
					gatt.setCharacteristicNotification(chara, true);
				}
				List<BluetoothGattDescriptor> list = chara.getDescriptors(); 
				for(BluetoothGattDescriptor descriptor: list)
								{ 
									Log.e("ddduuid",""+descriptor.getUuid().toString()); 
									descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE); 
									gatt.writeDescriptor(descriptor); 
								}
				// This is sent as soon as the descriptor writes are queued, not after they are
				// confirmed.
				Message msg=Message.obtain();
				msg.obj="服务发现成功";
				handler.sendMessage(msg);
				Log.e("BluetoothUtil", "服务发现成功");
			}else {
				System.out.println("服务发现失败");
			}
		}

		/**
		 * 读取Characteristic
		 */
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if(status != BluetoothGatt.GATT_SUCCESS){
				System.out.println("CharacteristicRead失败");
			}
		}
        
		/**
		 * 写Descriptor
		 */
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor des, int status) {
		}

		/**
		 * 写Characteristic
		 */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if(status != BluetoothGatt.GATT_SUCCESS){
				System.out.println("CharacteristicWrite失败");
			}
		}

		/**
		 * 改变Characteristic
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,final BluetoothGattCharacteristic characteristic) {	
				
				// Each value is sent as a message to the stored handler, so the bytes are handled
				// on that handler's thread. The what value 88 and the key "bytes" must match what
				// RentaRaActivity checks for.
				Bundle mBundle=new Bundle();
			    Message msg=Message.obtain(handler, 88);
			    mBundle.putByteArray("bytes",characteristic.getValue());
			    msg.setData(mBundle);	    
			    msg.sendToTarget();
		}

	};

}
