/*
 * Runs a 30-second recording screen that draws samples from DataUtil.hr30sDataList1 as a sweeping
 * trace on a SurfaceView while counting down on screen. onCreate resets the shared 30-second
 * buffers and turns on DataUtil.write30sData. The SurfaceHolder callback added in initValue starts
 * a 32 ms timer once the surface exists. Each tick posts to a main-thread handler that advances
 * the countdown and the heart-rate label, then drains a few queued samples and draws them. When
 * the count reaches 30, go2Type stops the timers, turns writing off, stamps the end time and opens
 * TagActivity only if hr30sDataList2 holds data.
 */
package com.iss.electrocardiogram.context;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.electrocardiogram.context.activity.NYBaseActivity;
import com.iss.electrocardiogram.util.DataUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wingsofts.cardiograph.CardiographView;
import com.pellavex.heartpro.sp.UserData;
import com.jalnovel.pellavex.R;

import java.util.Timer;
import java.util.TimerTask;

public class EventActivity extends NYBaseActivity {

	@ViewInject(R.id.imageView_back)
	TextView imageView_back;
	@ViewInject(R.id.textView_title)
	TextView textView_title;
	@ViewInject(R.id.imageView_more)
	ImageView imageView_more;
	@ViewInject(R.id.textView_time)
	TextView textView_time;
	@ViewInject(R.id.textView_value)
	TextView textView_value;
	@ViewInject(R.id.surfaceView)
	SurfaceView surfaceView;
	@ViewInject(R.id.linearLayout_line)
	LinearLayout linearLayout_line;

	@ViewInject(R.id.iv_head)
	ImageView iv_head;
	@ViewInject(R.id.tv_fullname)
	TextView tv_fullname;

	boolean show = false;

	private Timer mTimer;

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that window.
	 */
	static EventActivity newInstence;

	public static EventActivity getInstance() {
		return newInstence;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
		newInstence = this;
		// Turns on recording into the shared 30-second buffers and drops the previous run's
		// heart-rate list and result before stamping the start time; go2Type and onDestroy turn
		// the flag back off.
		DataUtil.write30sData = true;
		DataUtil.hr30sHRList.clear();
		DataUtil.hr30sArr = null;
		DataUtil.hr30s_start_date = System.currentTimeMillis();

		// surfaceCreated cancels this Timer and replaces it, so mTimer is not null when the
		// callback runs.
		mTimer = new Timer();
		init();
	}

	@Override
	public void initValue() {
		tv_fullname.setText(UserData.getInstance(this).getString("fullname"));
		if(!"".equals(UserData.getInstance(this).getString("portrait"))){
			ImageLoader.getInstance().displayImage(UserData.getInstance(this).getString("portrait"),iv_head);
		}
		textView_title.setText("30秒事件");

		surfaceView.setZOrderOnTop(true);// 使SurfaceView放到最顶层
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);// 使窗口支持透明度
		surfaceHolder.addCallback(callback);

		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1);// 设置画笔粗细
	}

	long end = System.currentTimeMillis();
	int timeValue = 0, valueInt = 0;

	/**
	 * Guard that limits go2Type's save-and-navigate work to its first call, because showValue
	 * keeps calling go2Type on every tick after the count ends.
	 */
	boolean isb = true;

	@Override
	@OnClick({ R.id.imageView_back, R.id.imageView_more })
	public void clickImpl(View v) {
		if (v == imageView_back) {
			finish();
		} else if (v == imageView_more) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, super.onKeyDown is skipped and the event is reported as unhandled; the
		// on-screen back view and the end of the countdown call finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	int width = 0;
	int height = 0;

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			handlerShowView.sendEmptyMessage(0);
			// The same lock is taken by go2Type and onDestroy when they clear the queue, and
			// show() draws while it is held.
			synchronized (DataUtil.hr30sDataList1) {
			if (DataUtil.hr30sDataList1 != null
					&& DataUtil.hr30sDataList1.size() > 0) {
				// Samples taken per tick: 6 when more than 200 are queued, otherwise 4, or every
				// remaining sample when fewer than 4 are left, e.g. a queue of 3 yields a
				// 3-element array.
				int si = 4;
				if (DataUtil.hr30sDataList1.size() > 200) {
					si = 6;
				} else if (DataUtil.hr30sDataList1.size() > 50) {
					si = 4;
				}

				if (DataUtil.hr30sDataList1.size() < 4) {
					si = DataUtil.hr30sDataList1.size();
				}
				int[] arr = new int[si];
				for (int k = 0; k < arr.length; k++) {
					if (DataUtil.hr30sDataList1 != null
							&& DataUtil.hr30sDataList1.size() > 0
							&& DataUtil.hr30sDataList1.get(0) != null) {
						// Removes from the head so samples are drawn in arrival order; a null head
						// leaves that slot at 0.
						int v = DataUtil.hr30sDataList1.remove(0).intValue();
						arr[k] = v;
					}
				}
				show(arr);
			}
			}
		}
	}

	/**
	 * Built with the activity on the main thread, so showValue runs there and may update views;
	 * the timer tasks post message 0 to it.
	 */
	Handler handlerShowView = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			showValue();
			super.handleMessage(msg);
		}

	};

	private void showValue() {
		// Called once per 32 ms tick, so 40 ticks make one countdown step of about 1280 ms, and 30
		// steps end the recording.
		valueInt++;
		if (valueInt >= 40) {
			valueInt = 0;
			timeValue = timeValue + 1;
			int k = 30 - timeValue;
			if (k < 10) {
				textView_time.setText(k + "秒");
			} else {
				textView_time.setText(k + "秒");
			}
			if (DataUtil.hr30sHRList.size() > 0) {
				setHRValue(DataUtil.hr30sHRList
						.get(DataUtil.hr30sHRList.size() - 1).intValue());
			}
		}
		if (timeValue >= 30) {
			is30 = false;

			if (timerHr != null) {
				timerHr.cancel();
			}
			go2Type();
		}
	}

	SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The size is read here because the view has been laid out by now; oldY starts the
			// trace at mid-height.
			width = surfaceView.getWidth();
			height = surfaceView.getHeight();
			oldY = height / 2;
			mTimer.cancel();
			mTimer = new Timer();
			mTimer.schedule(new MyTimerTask(), 0, 32);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}
	};

	boolean is30 = true;

	public void show(int[] value) {
		int length = value.length;
		for (int i = 0; i < value.length; i++) {
			// The baseline is two-thirds of the height, snapped down to a multiple of
			// CardiographView.mGridWidth, and larger samples plot higher. With height 600 and grid
			// width 25: tempy is 400, 400 % 25 is 0, so a sample of 50 lands at y 350.
			int tempy = (int) (height / 1.5);
			value[i] = tempy - tempy % CardiographView.mGridWidth - value[i];
		}
		SimpleDraw(currentX, value, length);
		// Each sample takes 2 px, so a 4-sample tick moves 8 px; past the right edge the first 30
		// px are cleared and drawing wraps to x 0.
		currentX += length * 2;
		if (currentX > width) {
			Canvas canvasT = null;
			canvasT = surfaceHolder
					.lockCanvas(new Rect(0, 0, 30, height));
			if (canvasT != null) {
				canvasT.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				surfaceHolder.unlockCanvasAndPost(canvasT);
			}
			currentX = 0;
		}
	}

	/**
	 * Draws segments 2 px apart starting from the last point (oldX, oldY), locking only the strip
	 * they cover. The first parameter is only tested for 0, which restarts oldX at the left edge
	 * after a wrap.
	 */
	private void SimpleDraw(int length, int[] value, int minlength) {
		if (length == 0)
			oldX = 0;
		Canvas canvas = surfaceHolder.lockCanvas(new Rect(oldX, 0, oldX + minlength * 2, height));
		int tempx = oldX + 2;
		for (int j = 0; j < minlength; j++) {// 有多少画多少
			if (j < minlength) {
				int y = value[j];
				if (canvas != null) {
					// Green rises to 210 and falls to 160 by one step per segment, with max and
					// min holding the direction, so the trace colour pulses.
					if (max == false) {
						g++;
						if (g >= 210) {
							max = true;
							min = false;
						}
					} else {
						g--;
						if (g <= 160) {
							min = true;
							max = false;
						}
					}
					paint.setColor(Color.rgb(r, g, b));
					canvas.drawLine(oldX, oldY, tempx, y, paint);
				}
				// Updated even when no canvas was returned, so the next segment still joins the
				// last point.
				oldX = tempx;
				oldY = y;
			}
			tempx += 2;
		}
		if (canvas != null) {
			surfaceHolder.unlockCanvasAndPost(canvas);
		}

		// Then clears a 40 px band ahead of the pen, which erases the previous sweep's trace just
		// before it is overwritten.
		canvas = surfaceHolder
				.lockCanvas(new Rect(oldX, 0, oldX + 20 * 2, height));// 关键:获取画布
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	int currentX;
	int oldX, oldY, centerY;
	SurfaceHolder surfaceHolder;
	Paint paint;
	Paint clear_paint;
	Thread thread;
	int r = 60;
	int g = 160;
	int b = 160;
	boolean max, min, xt = true;

	private void ClearDraw() {
		// 锁定画布并且得到Canvas
		Canvas canvas = surfaceHolder.lockCanvas(null);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// 解锁画布并且显示在SurfaceView上
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	private void go2Type() {
		if (isb) {
			if (timerHr != null) {
				timerHr.cancel();
			}
			if (mTimer != null) {
				mTimer.cancel();
			}
			// Only a run that filled hr30sDataList2 is passed on, with the displayed rate stored
			// in DataUtil.hr30s; otherwise a toast is shown and nothing is saved.
			if (DataUtil.hr30sDataList2.size() > 0) {

				DataUtil.hr30s = textView_value.getText().toString();
				Intent intent = new Intent(this, TagActivity.class);
				intent.putExtra("from", "30s");
				startActivity(intent);
			} else {
				Toast.makeText(this, "30s获取蓝牙数据失败，不能保存！",
						Toast.LENGTH_LONG).show();
			}
			// Writing stops and the queue is emptied whether or not the run was saved.
			DataUtil.write30sData = false;
			synchronized (DataUtil.hr30sDataList1) {
				DataUtil.hr30sDataList1.clear();
			}
			DataUtil.hr30s_end_date = System.currentTimeMillis();
			isb = false;
		}
		finish();
	}

	Timer timerHr;
	TimerTask timerTaskHr = new TimerTask() {

		@Override
		public void run() {
			handlerShowView.sendEmptyMessage(0);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		newInstence = null;
		// Leaving early also stops writing and empties the queue, so the next run starts from an
		// empty buffer.
		DataUtil.write30sData = false;
		synchronized (DataUtil.hr30sDataList1) {
			DataUtil.hr30sDataList1.clear();
		}
		if (timerHr != null) {
			timerHr.cancel();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (surfaceHolder != null) {
			surfaceHolder.removeCallback(callback);
			surfaceView.destroyDrawingCache();
		}
	}

	public void setHRValue(double value) {
		// Truncates to int; a rate of 0 is shown as ---.
		int rate = (int) value;
		textView_value.setText((rate == 0 ? "---" : rate + ""));
	}
}
