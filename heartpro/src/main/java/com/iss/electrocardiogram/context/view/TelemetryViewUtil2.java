/*
 * Draws a live ECG-style trace on a transparent SurfaceView as a sweeping line that wraps from the
 * right edge back to the left. Producers push integer samples into dataList through addOrGet. Once
 * the surface exists, a Timer task runs every 8 ms, pulls a batch sized by the backlog, and passes
 * it to show. show calls SimpleDraw to plot the batch at 2 px per sample from the last pen
 * position, then advances currentX and erases a strip ahead of it. getView must run first, because
 * it creates the surface holder that every drawing method locks.
 */
package com.iss.electrocardiogram.context.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.fragment.RealTimeFragment;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时监测View帮助类
 */
public class TelemetryViewUtil2 {
	/**
	 * Large-grid spacing in pixels, used by initBackground. These are static, so every instance
	 * shares them.
	 */
	public static int mGridWidth = 50;
	public static int mSGridWidth = 10;
	Context activity;
	String channel;
	/**
	 * Surface size in pixels, filled in by surfaceCreated; both stay 0 until then.
	 */
	int width = 0;
	int height = 0;
	Paint paint, clear_paint;
	SurfaceHolder surfaceHolder;

	public View v;
	SurfaceView surfaceView;
	/**
	 * show skips its clearing while this is true, but SimpleDraw does not check it.
	 */
	boolean surfaceDestroyed;

	SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceDestroyed = true;

		}

		public void surfaceCreated(SurfaceHolder holder) {
			surfaceDestroyed = false;
			width = surfaceView.getWidth();
			height = surfaceView.getHeight();
			// The baseline sits two thirds of the way down the surface; e.g. height 300 gives h
			// 200. The pen starts there, so the first segment begins on the baseline.
			int h = (int) (height / 1.5);
			oldY = h;
			// Each surface creation replaces the previous 8 ms drawing task on the same timer.
			if (mTask != null)
				mTask.cancel();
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
	 * FIFO of pending samples; every add and removal goes through addOrGet, which locks it against
	 * the Timer thread.
	 */
	public final ArrayList<Integer> dataList = new ArrayList<Integer>();

	public TelemetryViewUtil2(Context activity, String channel) {
		this.activity = activity;
		this.channel = channel;
		// The Timer thread starts here but gets no task until surfaceCreated.
		mTimer = new Timer();
		dataList.clear();

		{
			paint = new Paint();
			paint.setColor(Color.parseColor("#65b9ef"));
			paint.setStrokeWidth(2);// 画笔粗细
			paint.setAntiAlias(true);

			clear_paint = new Paint();
			clear_paint.setColor(activity.getResources().getColor(
					R.color.transparent));
			clear_paint.setStrokeWidth(1);
			clear_paint.setAntiAlias(true);

		}
	}

	/**
	 * 清除画布
	 */
	public void clearDraw() {
		// surfaceHolder is null until getView has run. lockCanvas returns null while the surface
		// is unavailable, and then nothing is cleared.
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

	/**
	 * 获取View
	 * 
	 * @return
	 */
	public View getView() {
		// Inflates only on the first call; later calls return the same view, so the callback is
		// registered once.
		if (v == null) {
			final View v = LayoutInflater.from(activity).inflate(
					R.layout.view_telemetry, null);
			surfaceView = (SurfaceView) v.findViewById(R.id.surfaceView);
			surfaceView.setBackgroundColor(Color.TRANSPARENT);// 背景透明
			// On-top ordering plus the RGBA_8888 format give the surface an alpha channel, so
			// pixels cleared with PorterDuff CLEAR become see-through.
			surfaceView.setZOrderOnTop(true);

			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.setFormat(PixelFormat.RGBA_8888);
			surfaceHolder.addCallback(callback);
			TextView tv_channel = (TextView) v.findViewById(R.id.tv_channel);
			tv_channel.setText(channel);
			this.v = v;
		}
		return v;
	}

	public void ss() {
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
	public synchronized int[] addOrGet(Integer value, int y, boolean clearAll) {
		int[] values = null;

		// While hide is true, nothing is queued or consumed and null is returned, so incoming
		// samples are dropped.
		if (hide) {

		} else {
			synchronized (dataList) {
				// The mode is picked in this order: clearAll empties the queue, a non-null value
				// is appended, and a null value pops up to y samples from the front. E.g. with 3
				// queued and y 8, y shrinks to 3 and a 3-element array is returned; with none
				// queued the result is null.
				if (clearAll) {
					dataList.clear();
				} else if (value != null) {
					dataList.add(value);
				} else {
					if (dataList.size() > 0) {
						if (dataList.size() < y) {
							y = dataList.size();
						}
						values = new int[y];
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

	/**
	 * Fills the background colour, then draws a big-grid line every mGridWidth px, starting at 0.
	 * E.g. width 720 gives 720/50 = 14, so 15 vertical lines at x 0 to 700.
	 */
	private void initBackground(Canvas canvas) {
		mPaint = new Paint();
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mPath = new Path();
		// 画背景颜色
		canvas.drawColor(mBackgroundColor);
		int sGridCountX = width / mSGridWidth;
		int sGridCountY = height / mSGridWidth;
		// 设置小网格画笔
		mPaint.setColor(mSGridColor);
		mPaint.setStrokeWidth(2f);

		int vNum = width / mGridWidth;
		int hNum = height / mGridWidth;
		// 画大网格
		mPaint.setColor(mGridColor);
		mPaint.setStrokeWidth(2f);
		for (int k = 0; k < vNum + 1; k++) {
			canvas.drawLine(mGridWidth * k, 0, mGridWidth * k, height, mPaint);
		}
		for (int k = 0; k < hNum + 1; k++) {

			canvas.drawLine(0, mGridWidth * k, width, mGridWidth * k, mPaint);
		}

	}

	/**
	 * oldX/oldY is the end of the last segment and currentX is the sweep position; both persist
	 * across batches so consecutive batches join into one line.
	 */
	int oldX, oldY;
	int currentX;
	int centerY;

	/**
	 * 绘制一组数据点，并清除前方区域
	 * 
	 * @param value
	 */
	public void show(int[] value) {
		int length = value.length;
		SimpleDraw(length, value, length);
		// Each sample takes 2 px. E.g. width 720, currentX 716 and 4 samples give 724, which wraps
		// to 0, and the next SimpleDraw restarts at the left edge.
		currentX += length * 2;
		if (currentX > width)
			currentX = 0;
		// Erases a 30 px band at the new sweep position so the old trace ahead of the pen
		// disappears.
		Canvas canvas = surfaceHolder.lockCanvas(new Rect(currentX, 0,
				currentX + 30, height));
		if (canvas != null) {
			if (!surfaceDestroyed)
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			try {
				surfaceHolder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		canvas = surfaceHolder.lockCanvas(new Rect(currentX, 0, currentX + 30,
				height));
		if (canvas != null) {
			if (!surfaceDestroyed)
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			try {
				surfaceHolder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The first and third arguments receive the sample count. The loop runs length times and
	 * draws only while i < min.
	 */
	private void SimpleDraw(int length, int[] value, int min) {

		try {

			// After a wrap, currentX is 0, so the pen returns to the left edge. oldY is kept, so
			// the first new segment starts at the previous height.
			if (currentX == 0) {
				oldX = 0;
			}

			Canvas canvas = surfaceHolder.lockCanvas(new Rect(oldX, 0, oldX
					+ length * 2, height));
			if (canvas != null)
				canvas.drawColor(Color.TRANSPARENT);

			int wight = 2;
			int nextX = oldX + wight;
			int y = 0;
			for (int i = 0; i < length; i++) {
				if (i < min) {

					// Plot height: the sample is integer-divided by CardiographView.mSGridWidth,
					// multiplied by the stored ecg_zoom (a stored 0 becomes 1), and subtracted
					// from the baseline, so larger values draw higher. E.g. with height 300 the
					// baseline is 200, and a scaled value of 40 lands at y 160.
					int vi = value[i] / CardiographView.mSGridWidth;
					int ecg_zoom = SpDataUtils.getInstance(App.context)
							.getInt("ecg_zoom");
					if (ecg_zoom == 0) {
						ecg_zoom = 1;
					}

					y = vi * ecg_zoom;
					{
						int h = (int) (height / 1.5);
						y = h - y;
					}
					if (canvas != null) {
						canvas.drawLine(oldX, oldY, nextX, y, paint);

						// Unless RealTimeFragment.isOut is true, the locked area is cleared right
						// after each segment is drawn.
						if (!RealTimeFragment.isOut) {
							canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						}
					}

					oldX = nextX;
					oldY = y;

				}
				nextX = nextX + wight;

			}

			// A CLEAR-mode paint erases a 40 px band just ahead of the final pen position.
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			Rect r = new Rect(oldX, 0, oldX + 40, height);
			if (canvas != null) {
				canvas.drawRect(r, paint);
				try {
					surfaceHolder.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 画笔
	 */
	protected Paint mPaint;

	/**
	 * 路径
	 */
	protected Path mPath;
	boolean max, min;
	/**
	 * 波形的颜色
	 */
	protected int mLineColor = Color.parseColor("#76f112");

	/**
	 * 大网格的颜色
	 */
	protected int mGridColor = Color.parseColor("#232c43");
	/**
	 * 小网格的颜色
	 */
	protected int mSGridColor = Color.parseColor("#15182c");
	/**
	 * 背景颜色
	 */
	protected int mBackgroundColor = Color.TRANSPARENT;
	private Timer mTimer;
	private MyTimerTask mTask;
	int r = 60, g = 160, b = 160;
	boolean toggle = true;

	class MyTimerTask extends TimerTask {
		public void run() {
			// The batch size follows the backlog: over 200 queued takes 8, over 50 takes 4, over
			// 30 takes 2, over 4 takes 4, and 4 or fewer takes all. E.g. 60 queued gives 4
			// samples, an 8 px step of the sweep.
			if (dataList.size() > 0) {
				int size;
				if (dataList.size() > 200) {
					size = 8;
				} else if (dataList.size() > 50) {
					size = 4;
				} else if (dataList.size() > 30) {
					size = 2;
				} else if (dataList.size() > 4) {
					size = 4;
				} else {
					size = dataList.size();
				}
				int[] values = addOrGet(null, size, false);
				if (values != null) {
					show(values);
				}

			}
		}
	}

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
}
