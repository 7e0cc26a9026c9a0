/*
 * Draws a whole sample list once, as a static trace on a translucent SurfaceView inflated from a
 * layout. getView inflates the layout once, puts the surface on top, and sets its width to 2
 * pixels per sample. When the surface is created, the callback reads its size, starts y at the
 * baseline, and draws every sample in one pass. Each sample is divided by
 * CardiographView.mSGridWidth and multiplied by the stored zoom setting before being flipped
 * against the baseline. clearDraw wipes the surface.
 */
package com.iss.electrocardiogram.context.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.wingsofts.cardiograph.CardiographView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一种画法，使用SimpleDraw
 */
public class EcgViewUtil {
	Activity activity;
	public View v;
	int width = 0;
	int height = 0;
	SurfaceHolder surfaceHolder;
	SurfaceView surfaceView;

	SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceDestroyed = true;
		}

		public void surfaceCreated(SurfaceHolder holder) {
			surfaceDestroyed = false;
			width = surfaceView.getWidth();
			height = surfaceView.getHeight();
			int h = (int) (height / 1.5);
			h -= (h % CardiographView.mGridWidth);
			oldY = h;
			SimpleDraw();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
			surfaceDestroyed = false;
		}
	};

	public List<Integer> dataList = new ArrayList();

	public EcgViewUtil(Activity activity, List<Integer> list) {
		this.activity = activity;
		dataList = list;
		paint = new Paint();
		paint.setColor(Color.parseColor("#65b9ef"));
		paint.setStrokeWidth(2f);
		paint.setAntiAlias(true);
		clear_paint = new Paint();
		clear_paint.setColor(activity.getResources().getColor(
				R.color.transparent));
		clear_paint.setStrokeWidth(1f);
		clear_paint.setAntiAlias(true);
	}

	public View getView() {
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.view_ecg, null);
			surfaceView = (SurfaceView) v.findViewById(R.id.surfaceView);
			surfaceView.setZOrderOnTop(true);
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
			surfaceHolder.addCallback(callback);
			if (dataList != null) {
				// Matches the 2-pixel step in SimpleDraw, so 500 samples get a 1000-pixel width.
				// This is set only on the first getView, so setDataList does not resize the view.
				surfaceView.getLayoutParams().width = (dataList.size()) * 2;
			}
		}
		return v;
	}

	public void setDataList(ArrayList<Integer> array) {
		dataList = array;
	}

	boolean surfaceDestroyed;

	public void SimpleDraw() {
		// Any exception while drawing is printed and that draw is abandoned.
		try {
			int count = dataList.size();
			// Each call redraws from the left edge; oldY is not reset here and keeps the baseline
			// set in surfaceCreated or the last point drawn.
			oldX = 0;
			Canvas c = surfaceHolder.lockCanvas();
			int dis = 2;// 横坐标的单位帧数，2表示1帧占2像素
			int posx = oldX + dis;
			for (int i = 0; i < count; i++) {
				int posy = dataList.get(i);
				// Integer division truncates before the zoom: with a grid width of 10, a sample of
				// 95 becomes 9, then 18 at zoom 2.
				posy = posy / CardiographView.mSGridWidth;
				int ecg_zoom = SpDataUtils.getInstance(App.context).getInt("part_ecg_zoom");
				// A stored zoom of 0 is treated as 1.
				if (ecg_zoom == 0) {
					ecg_zoom = 1;
				}
				posy = posy * ecg_zoom;
				int h = (int) (height / 1.5);
				h -= (h % CardiographView.mGridWidth);
				posy = h - posy;
				if (c != null) {
					c.drawLine(oldX, oldY, posx, posy, paint);
				}
				oldX = posx;
				oldY = posy;
				posx = posx + dis;
			}
			if (c != null) {
				surfaceHolder.unlockCanvasAndPost(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Paint paint;
	Paint clear_paint;
	int oldX, oldY;
	int currentX;
	int centerY;

	public void clearDraw() {
		// Locks the whole surface; surfaceHolder is only set in getView, which must run first.
		Canvas c = surfaceHolder.lockCanvas(null);
		if (c != null) {
			c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			surfaceHolder.unlockCanvasAndPost(c);
		}
	}
}
