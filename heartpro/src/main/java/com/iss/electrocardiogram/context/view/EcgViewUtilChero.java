/*
 * Draws a stored ECG sample list once, as a single static line on a transparent SurfaceView, with
 * one pixel column per sample. getView inflates the layout once and sizes the surface to the list
 * length. When the surface is created, the callback records the surface size, sets the starting
 * baseline and calls SimpleDraw, which locks the canvas once and joins consecutive samples.
 * clearDraw wipes the surface and needs getView to have run first.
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

public class EcgViewUtilChero {
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	int centerY;
	int oldX;
	int oldY;
	int width = 0;
	int height = 0;
	int currentX;
	Activity activity;
	Paint paint, clear_paint;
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
			// The baseline sits at two thirds of the height, rounded down to a multiple of the
			// grid width: with height 300 and a grid width of 30, h is 200 and oldY becomes 180.
			int h = (int) (height / 1.5);
			oldY = h - h % CardiographView.mGridWidth;
			SimpleDraw();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			surfaceDestroyed = false;
		}
	};

	public List<Integer> dataList = new ArrayList<>();

	public EcgViewUtilChero(Activity activity, List<Integer> datalist) {
		this.activity = activity;
		dataList = datalist;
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
			v = LayoutInflater.from(activity).inflate(
					R.layout.view_ecg_chero, null);

			surfaceView = (SurfaceView) v
					.findViewById(R.id.surfaceView);
			// Drawing on top with a translucent format lets cleared, transparent pixels show the
			// views behind the surface.
			surfaceView.setZOrderOnTop(true);
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
			surfaceHolder.addCallback(callback);
			if (dataList != null) {
				// One pixel of width per sample matches the x step in SimpleDraw; a later
				// setDataList does not change this width.
				surfaceView.getLayoutParams().width = dataList.size();
			}
		}
		return v;
	}

	public void setDataList(ArrayList<Integer> dataList) {
		this.dataList = dataList;
	}

	public void SimpleDraw() {
		try {
			int size = dataList.size();
			oldX = 0;
			Canvas canvas = surfaceHolder.lockCanvas();
			// Sample k lands at x = k + 1, so n samples give segments ending at x 1 through n-1.
			for (int i = oldX + 1, k = 0; i < size; i++, k++) {
				if (k < size) {
					int y = dataList.get(k) / CardiographView.mSGridWidth;
					// The zoom is read from shared preferences for every sample, and a stored 0 is
					// treated as 1. For example, a quotient of 6 with zoom 2 puts the point 12 px
					// above h.
					int ecg_zoom = SpDataUtils.getInstance(App.context).getInt("part_ecg_zoom");
					if(ecg_zoom==0){
						ecg_zoom=1;
					}
					y *=ecg_zoom;
					int h = (int) (height / 1.5);
					y = h - y;
					if (canvas != null) {
						canvas.drawLine(oldX, oldY, i, y, paint);
					}
					oldX = i;
					oldY = y;
				}
			}
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearDraw() {
		Canvas canvas = surfaceHolder.lockCanvas(null);
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
}
