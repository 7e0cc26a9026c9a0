/*
 * Draws a second live trace on a transparent SurfaceView in the same sweeping way, but each queued
 * item is a tab-separated text record rather than a number. Records enter dataList through
 * addOrGet. After surfaceCreated, a Timer task runs every 8 ms, takes a backlog-sized batch and
 * passes it to show, which calls SimpleDraw and then clears a strip ahead of the sweep. Besides
 * plotting field 0, SimpleDraw parses heart rate, status, steps and a flag from each record and
 * posts them on the EventBus as a FriendHrEvent at most once per second.
 */
package com.iss.electrocardiogram.context.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.wingsofts.cardiograph.CardiographView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.event.FriendHrEvent;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时监测View帮助类
 */
public class TelemetryViewUtil3 {
	Context activity;
	String channel;
	int width = 0;
	int height = 0;
	Paint paint, clear_paint;
	SurfaceHolder surfaceHolder;

	public View v;
	SurfaceView surfaceView;
	boolean surfaceDestroyed;

	SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
		TimerTask drawTask;

		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceDestroyed = true;

		}

		public void surfaceCreated(SurfaceHolder holder) {
			surfaceDestroyed = false;
			width = surfaceView.getWidth();
			height = surfaceView.getHeight();
			int h = (int) (height / 1.5);
			// Two thirds of the height, rounded down to a multiple of CardiographView.mGridWidth,
			// so the baseline falls on a large-grid line. SimpleDraw uses the same formula.
			oldY = h - h % CardiographView.mGridWidth;
			// Each surface creation replaces the 8 ms drawing task on the same timer.
			if (drawTask != null)
				drawTask.cancel();
			drawTask = new MyTimerTask();
			mTimer.schedule(drawTask, 0, 8);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			surfaceDestroyed = false;
		}
	};
	/**
	 * Each record must hold at least seven tab-separated fields, or SimpleDraw fails on it.
	 */
	public ArrayList<String> dataList = new ArrayList<String>();

	public TelemetryViewUtil3(Context activity) {
		this.activity = activity;
		this.channel = channel;
		mTimer = new Timer();
		dataList.clear();

		{
			paint = new Paint();
			paint.setColor(Color.parseColor("#65b9ef"));
			paint.setStrokeWidth(2);// 画笔粗细
			paint.setAntiAlias(true);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setDither(true);// 防抖动
			paint.setStyle(Paint.Style.FILL);

			clear_paint = new Paint();
			clear_paint.setColor(activity.getResources().getColor(
					R.color.transparent));
			clear_paint.setStrokeWidth(4);
			clear_paint.setAntiAlias(true);

		}
	}

	/**
	 * 清除画布
	 */
	public void clearDraw() {
		Canvas canvas = surfaceHolder.lockCanvas(null);
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * 获取View
	 * 
	 * @return
	 */
	public View getView() {
		if (v == null) {
			final View v = LayoutInflater.from(activity).inflate(
					R.layout.view_telemetry, null);
			surfaceView = (SurfaceView) v.findViewById(R.id.surfaceView);
			surfaceView.setZOrderOnTop(true);

			surfaceHolder = surfaceView.getHolder();
			// The TRANSLUCENT format plus on-top ordering keep pixels cleared with PorterDuff
			// CLEAR see-through.
			surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
			surfaceHolder.addCallback(callback);
			TextView tv_channel = (TextView) v.findViewById(R.id.tv_channel);
			tv_channel.setText(channel);
			this.v = v;
		}
		return v;
	}

	public boolean hide;

	/**
	 * 
	 * @param value
	 *            数据点
	 * @param y
	 *            每次消耗点
	 * @param clearAll
	 *            if true,clear all! 清空数据
	 * @return
	 */
	public synchronized String[] addOrGet(String value, int y, boolean clearAll) {
		String[] values = null;

		// While hide is true, nothing is queued or removed and null is returned. Otherwise a call
		// clears the queue, appends value, or pops up to y records from the front, in that order
		// of precedence.
		if (hide) {

		} else {
			synchronized (dataList) {
				if (clearAll) {
					dataList.clear();
				} else if (value != null) {
					dataList.add(value);
				} else {
					if (dataList.size() > 0) {
						if (dataList.size() < y) {
							y = dataList.size();
						}
						values = new String[y];
						for (int j = 0; j < y; j++) {
							if (dataList.size() > 0) {
								values[j] = dataList.remove(0);
							}
						}
					}
				}
			}
		}
		return values;
	}

	int oldX, oldY;
	int currentX;
	int centerY;
	boolean max, min;
	int r = 60, g = 160, b = 160;

	/**
	 * 绘制一组数据点，并清除前方区域
	 * 
	 * @param value
	 */
	public void show(String[] value) {
		int length = value.length;
		SimpleDraw(length, value, length);
		// Each record takes 2 px. E.g. width 720, currentX 718 and 4 records give 726, which wraps
		// to 0.
		currentX += length * 2;
		if (currentX > width)
			currentX = 0;
		Canvas canvas = surfaceHolder.lockCanvas(new Rect(currentX, 0,
				currentX + 30, height));
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
		canvas = surfaceHolder.lockCanvas(new Rect(currentX, 0, currentX + 30,
				height));
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * The first and third arguments receive the line count. Only the first min iterations draw.
	 */
	private void SimpleDraw(int length, String[] value, int min) {
		Canvas canvas = null;

		try {

			// After a wrap, currentX is 0, so the pen returns to the left edge while oldY is kept.
			if (currentX == 0) {
				oldX = 0;
			}

			canvas = surfaceHolder.lockCanvas(new Rect(oldX, 0, oldX
					+ length * 2, height));

			int wight = 2;
			int nextX = oldX + wight;
			int y = 0;
			for (int i = 0; i < length; i++) {
				if (i < min) {
					int vi = 0;
					String v = value[i];
					// 以制表符分隔的字段：波形值、心率、状态、步数……、导联状态
					String[] params = v.split("\\t");
					// A record with a non-numeric field or fewer than seven fields throws here or
					// below. That ends the batch at that record, while the finally block still
					// posts the canvas.
					vi = Integer.valueOf(params[0]) / CardiographView.mSGridWidth;
					int ecg_zoom = SpDataUtils.getInstance(App.context)
							.getInt("ecg_zoom");
					if (ecg_zoom == 0) {
						ecg_zoom = 1;
					}

					y = vi * ecg_zoom;
					{
						int h = (int) (height / 1.5);
						y = (h - h % CardiographView.mGridWidth) - y;
					}
					int step = Integer.valueOf(params[3]);
					// Field 6 counts as 1 only when it is exactly "1"; anything else becomes 0.
					int foot = "1".equals(params[6]) ? 1 : 0;
					String status = params[2];
					int hr = Integer.valueOf(params[1]);
					// hr_timestemp starts at 0, so the first record always posts. After that an
					// event goes out only once at least 1000 ms have passed since the last post.
					if (System.currentTimeMillis() - hr_timestemp >= 1000) {
						hr_timestemp = System.currentTimeMillis();
						EventBus.getDefault().post(
								new FriendHrEvent(hr, status, step, foot));
					}
					if (canvas != null) {
						canvas.drawLine(oldX, oldY, nextX, y, paint);

						// Unless RealTimeFriendFragment.isOut is true, the locked area is cleared
						// right after each segment is drawn.
						if (!RealTimeFriendFragment.isOut) {
							canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						}
					}

					oldX = nextX;
					oldY = y;
				}
				nextX = nextX + wight;
			}

			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			Rect r = new Rect(oldX, 0, oldX + 40, height);
			if (canvas != null) {
				canvas.drawRect(r, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posting in finally unlocks the surface even when parsing fails partway through a
			// batch.
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public Timer mTimer;

	/**
	 * After this call the instance cannot draw again, because a cancelled Timer accepts no new
	 * tasks.
	 */
	public void removeCallback() {
		if (mTimer != null)
			mTimer.cancel();
		if (surfaceHolder != null) {
			surfaceHolder.removeCallback(callback);
			surfaceView.destroyDrawingCache();
		}

	}

	public void setHRValue(double l) {
		int value = (int) l;
		toggle = !toggle;
	}

	boolean toggle = true;
	/**
	 * Time of the last FriendHrEvent post in milliseconds; it stays 0 until the first post.
	 */
	long hr_timestemp;

	class MyTimerTask extends TimerTask {
		public void run() {
			if (dataList != null && dataList.size() > 0) {
				int size;
				// The batch size follows the backlog: over 200 queued takes 6, over 50 takes 4,
				// over 30 takes 2, over 4 takes 4, and otherwise all. E.g. 250 queued gives 6
				// records, a 12 px step.
				if (dataList.size() > 200) {
					size = 6;
				} else if (dataList.size() > 50) {
					size = 4;
				} else if (dataList.size() > 30) {
					size = 2;
				} else if (dataList.size() > 4) {
					size = 4;
				} else {
					size = dataList.size();
				}
				String[] values = addOrGet(null, size, false);
				if (values != null) {
					show(values);
				}

			}
		}
	}

}
