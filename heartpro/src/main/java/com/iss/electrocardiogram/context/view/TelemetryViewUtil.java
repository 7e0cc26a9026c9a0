/*
 * Streams live ECG samples onto a transparent SurfaceView as a sweeping trace with a channel
 * label. Producers queue samples through addOrGet. Once the surface exists, a Timer task fires
 * every 8 ms, takes a batch and passes it to show, which converts it to screen rows and draws it 2
 * px per sample, wrapping to the left edge past the width and clearing a band ahead. Each tick
 * also clears the part of the surface under the top bar, and removeCallback stops the timer and
 * detaches the callback.
 */
package com.iss.electrocardiogram.context.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.wingsofts.cardiograph.CardiographView;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.ui.activity.HealthTripMainActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TelemetryViewUtil {
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	int centerY;
	int r = 60, g = 160, b = 160;
	int oldX;
	int oldY;
	int width = 0;
	int height = 0;
	int currentX;
	Activity activity;
	String channel;
	Paint paint;
	Paint clear_paint;
	public View v;
	boolean surfaceDestroyed;

	SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceDestroyed = true;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			surfaceDestroyed = false;
			width = surfaceView.getWidth();
			height = surfaceView.getHeight();
			oldY = height / 2;
			// Cancelling the old task first keeps a single drawing task running when the surface
			// is recreated.
			if (mTask != null) {
				mTask.cancel();
			}
			mTask = new MyTimerTask();
			mTimer.schedule(mTask, 0, 8);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			surfaceDestroyed = false;
		}
	};

	/**
	 * The producer and the Timer thread share this list, and within this class every change after
	 * construction goes through addOrGet, which locks it.
	 */
	public final ArrayList<Integer> dataList = new ArrayList<Integer>();

	private Timer mTimer;

	private TimerTask mTask;

	public TelemetryViewUtil(Activity activity, String channel) {
		this.activity = activity;
		this.channel = channel;
		mTimer = new Timer();
		dataList.clear();
		paint = new Paint();
		paint.setColor(Color.parseColor("#0eafdc"));
		paint.setStrokeWidth(2f);
		paint.setAntiAlias(true);
		clear_paint = new Paint();
		clear_paint.setColor(activity.getResources().getColor(
				R.color.transparent));
		clear_paint.setStrokeWidth(1f);
		clear_paint.setAntiAlias(true);
	}

	public void clearDraw() {
		Canvas canvas = surfaceHolder.lockCanvas(null);
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			try {
				surfaceHolder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public View getView() {
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(
					R.layout.view_telemetry, null);

			surfaceView = (SurfaceView) v
					.findViewById(R.id.surfaceView);
			surfaceView.setZOrderOnTop(true);
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
			surfaceHolder.addCallback(callback);

			TextView tv_channel = (TextView) v
					.findViewById(R.id.tv_channel);
			tv_channel.setText(channel);

		}
		return v;
	}

	/**
	 * Works in three modes under both this object's lock and the list's lock: clear empties the
	 * queue, a non-null data appends, and a null data removes up to max samples from the head.
	 * Only the take mode returns an array, and it is null when the queue is empty; while hide is
	 * true every call does nothing. Example: with 3 queued and max 4, tmax is 3 and all three are
	 * returned in order.
	 */
	public synchronized int[] addOrGet(Integer data, int max, boolean clear) {
		int[] result = null;
		if (hide == false) {
			synchronized (dataList) {
				if (clear == true) {
					dataList.clear();
				} else {
					if (data != null) {
						dataList.add(data);
					} else {
						if (dataList.size() > 0) {
							int tmax = max;
							if (dataList.size() < max) {
								tmax = dataList.size();
							}
							result = new int[tmax];
							for (int i = 0; i < tmax; i++) {
								if (dataList.size() > 0) {
									result[i] = dataList.remove(0);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	public void show(int[] data) {
		int len = data.length;
		for (int i = 0; i < data.length; i++) {
			int h = (int) (height / 1.5);
			// Converts each sample in place to a row above a baseline at two thirds of the height,
			// snapped down to the grid: with height 600 and a grid width of 30, h is 400, the
			// baseline is 390, and sample 50 goes to row 340.
			data[i] = h - h % CardiographView.mGridWidth - data[i];
		}
		SimpleDraw(currentX, data, len);
		// Each sample takes 2 px, so a batch of 4 moves the cursor 8 px; once past the width the
		// cursor wraps to 0.
		currentX += len * 2;

		if (currentX > width) {
			currentX = 0;
		}
		// 清空线前的部分
		Canvas canvas = surfaceHolder.lockCanvas(new Rect(currentX, 0,
				currentX + 30, height));
		if (canvas != null && surfaceDestroyed == false) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			try {
				surfaceHolder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		canvas = surfaceHolder.lockCanvas(new Rect(currentX, 0, currentX + 30,
				height));
		if (canvas != null && surfaceDestroyed == false) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			try {
				surfaceHolder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The loop is bounded by len, so it draws all len samples. A batch arriving with start 0
	 * first resets oldX to 0.
	 */
	private void SimpleDraw(int start, int[] data, int len) {
		try {
			if (start == 0) {
				oldX = 0; // 从x等于0的位置开始画
			}
			Canvas canvas = surfaceHolder.lockCanvas(new Rect(oldX, 0, oldX
					+ len * 2, height));
			for (int i = oldX + 2, k = 0; k < len; i += 2, k++) {
				if (k < len) {
					int y = data[k];
					if (canvas != null) {
						paint.setColor(Color.parseColor("#ec5968"));
						int []ints = new int[2];
						surfaceView.getLocationOnScreen(ints);
						int x = ints[0];
						int y1 = ints[1];
						DimenUtil dimenUtil = DimenUtil.from(activity);
						// The screen y where content starts, below the status bar plus a 46 dp top
						// bar.
						int height = DimenUtil.getStatusBarHeight(activity)+((int) dimenUtil.dipToPx(46));

						// 波形点在顶部栏下方时才画线
						if (y + y1 >= height && oldY + y1 >= height) {
							canvas.drawLine(oldX, oldY, i, y, paint);
							Log.e("isOut",""+HealthTripMainActivity.getInstance().isOut);
							// While isOut is false, the locked strip is wiped right after each
							// segment, so the trace stays blank.
							if (HealthTripMainActivity.getInstance().isOut == false)
								canvas.drawColor(Color.TRANSPARENT,
										PorterDuff.Mode.CLEAR);
							oldX = i;
							oldY = y;
						}else {
							// A point under the bar advances x but keeps oldY, so the next visible
							// segment starts from the last drawn row.
							oldX = i;
						}
					} else {
						oldX = i;
						oldY = y;
					}

				}
			}
			// 清空波形两个点中间的部分
			Paint paint2 = new Paint();
			paint2.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.CLEAR));
			Rect r = new Rect(oldX, 0, oldX + 40, height);
			if (canvas != null) {
				canvas.drawRect(r, paint2);
				try {
					surfaceHolder.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			{
				if (null != dataList && dataList.size() > 0) {
					// Batch size grows with the backlog so the trace catches up: more than 200
					// queued takes 6, 51 to 200 takes 4, 31 to 50 takes 2, 4 to 30 takes 4, and
					// fewer than 4 takes them all. For example, 40 queued gives 2 and 3 queued
					// gives 3.
					int max = 4;
					if (dataList.size() > 200) {
						max = 6;
					} else if (dataList.size() > 50) {
						max = 4;
					} else if (dataList.size() > 30) {
						max = 2;
					}
					if (dataList.size() < 4) {
						max = dataList.size();
					}
					int[] info = addOrGet(null, max, false);
					if (info != null) {
						TelemetryViewUtil.this.show(info);
					}
				}
			}

			int []ints = new int[2];
			surfaceView.getLocationOnScreen(ints);
			int x = ints[0];
			int y = ints[1];
			DimenUtil dimenUtil = DimenUtil.from(activity);
			int height = DimenUtil.getStatusBarHeight(activity)+((int) dimenUtil.dipToPx(46));
			// y1 is how far the top bar overlaps the surface; when it is positive, that many rows
			// are cleared from the top.
			int y1 = height - y;
			// 清空被顶部栏遮住的部分
			if (y1>0){
				Canvas canvas = surfaceHolder.lockCanvas(new Rect(0, 0, width,
						y1));
				if (canvas != null && surfaceDestroyed == false) {
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					try {
						surfaceHolder.unlockCanvasAndPost(canvas);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	/**
	 * A cancelled Timer cannot schedule again, so this instance cannot restart drawing; removing
	 * the callback keeps surfaceCreated from trying.
	 */
	public void removeCallback() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (surfaceHolder != null) {
			surfaceHolder.removeCallback(callback);
			surfaceView.destroyDrawingCache();
		}
	}

	/**
	 * While true, addOrGet does nothing, so new samples are dropped and the timer draws nothing
	 * new.
	 */
	public boolean hide;
	boolean pulseToggle = true;

	public void setHRValue(double pulseBPM) {
		int pulseInt = (int) pulseBPM;

		pulseToggle = !pulseToggle;
	}

	boolean max, min;

}
