/*
 * Shows a live ECG trace from a Bluetooth LE device. On setup it starts scanning through the
 * shared RentaRaBluetooth instance, passing this activity's handler, and configures the
 * ECGRuningView. The handler gets data messages with what 88. It decodes eight signed 16-bit
 * big-endian samples from each 18-byte packet, scales them, and passes them to the listener that
 * feeds the view. onDestroy stops scanning and closes the GATT connection.
 */
package com.rentara.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentara.ble.RentaRaBluetooth;
import com.support.util.common.LogUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.widgets.ECGRuningView;
import com.pellavex.heartpro.core.widgets.ECGRuningViewListener;
import com.pellavex.heartpro.core.widgets.StringUtils;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.Arrays;

public class RentaRaActivity extends BaseActivity {
	private  ECGRuningView ecg;

		private float gridsize;

		/**
		 * The same listener is given to setViewInit and used by the handler, which is how decoded
		 * samples reach the view.
		 */
		private ECGRuningViewListener mECGRuningViewListener = new ECGRuningViewListener();

	private  int x,y;

	private RelativeLayout relativeLayout;

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_rentara;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}
	RentaRaBluetooth bu;
	@Override
	protected void initViewsAndEvents() {
		// The handler passed here receives both the status strings in obj and the data packets
		// with what 88.
		bu = RentaRaBluetooth.initBluetoothUtil(this, bluetoothConnectHandler);
		bu.scanLeDevice(true);

		ecg = (ECGRuningView) findViewById(R.id.eCGRuningView1);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		x = metric.widthPixels;
		y = metric.heightPixels-50;
		relativeLayout.setMinimumHeight(x);
		relativeLayout.setMinimumWidth(y);
		// The grid size is the screen width minus 20dp, divided into 100 cells. For example, a
		// 1080 px width at density 3 gives (1080 − 60) / 100 = 10.2.
		gridsize = StringUtils.getFloatRetention((((float)metric.widthPixels - (float) StringUtils
				.dip2px(this, 20))/ 100f));
		//设置心电波行的控件
		StringUtils.setViewInit(ecg,"I",20,mECGRuningViewListener,this,x,y,gridsize,10,10,20,20,7,10);
	}
	short[][] data= new short[8][8];
	Handler bluetoothConnectHandler = new Handler() {
		public void handleMessage(Message msg) {
			LogUtil.e(msg.obj+"");
			// Status messages from the Bluetooth class keep what 0 and are only logged. Only
			// message 88 carries the raw bytes under "bytes".
			if(msg.what==88){
				Bundle mBundle=msg.getData();
				byte[] bytes=mBundle.getByteArray("bytes");
				short y = 0;
				// Packets of any other length are ignored. In an 18-byte packet the first two
				// bytes are skipped, and offsets 2, 4, …, 16 give eight sample pairs, j = 0..7.
				if(bytes!=null&&bytes.length==18){
					float[] f=new float[8];
					for (int i = 2,j=0; i <=16; i+=2,j++) {
						byte[] aBs = Arrays.copyOfRange(bytes, i,i+2);
						// Because the elements are bytes, the count(byte, byte) overload is used.
						// For example, 0xFF, 0x38 gives 65336 − 65536 = −200.
						y = count(aBs[0], aBs[1]);
						Log.e("y",""+(double) y/6.990506667);

						// Each sample is divided by a fixed constant before display. For example,
						// −200 becomes about −28.61.
						f[j]=(float) ((double)y/6.990506667);
					}
					mECGRuningViewListener.setData(f, 200);
				}
				Log.e("bytes",""+bytes);
			}
		};
	};
	public int count(int x,int y){
		int a = x;
		int b = y;
		a *= 256;//高八位
		a += b;
		if(a >= 32768){//若为负则转化为原码
			a -= 65536;
		}
		return a;
	}

	/**
	 * 获取一个byte的无符号值
	 * @param b byte
	 * @return 无符号值
	 */
	public int getUnsignedByte(byte b){
		// Masking undoes sign extension, so byte −56 gives 200.
		return b & 0xFF;
	}

	/**
	 * 将两个字节无符号值，转换为short
	 * @param byte1
	 * @param byte2
	 * @return 转换后的short
	 */
	public short count(byte byte1, byte byte2){
		int iByte1 = getUnsignedByte(byte1);
		int iByte2 = getUnsignedByte(byte2);

		// The first byte is the high byte (big-endian).
		int value = iByte1 * 256 + iByte2;
		// Values of 32768 and above are read as two's complement negatives. For example, 0x80,
		// 0x00 gives 32768 − 65536 = −32768.
		if(value >= 32768){//若为负则转化为原码
			value -= 65536;
		}
		return (short)value;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}


	@Override
	protected boolean toggleOverridePendingTransition() {
		return true;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return BaseAppCompatActivity.TransitionMode.RIGHT;
	}
	@Override
	public String getPageName() {
		return "WeCardio";

	}
	/**
	 * 设置状态栏背景状态
	 */
	protected boolean isApplyKitKatTranslucency() {
		return true;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return true;
	}


	@Override
	protected void onDestroy() {
		// Scanning is stopped before close so the scan callback cannot start a new connection on a
		// closed instance.
		bu.scanLeDevice(false);
		bu.close();
		super.onDestroy();
	}
	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}




}
