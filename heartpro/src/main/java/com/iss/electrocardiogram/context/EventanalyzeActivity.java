/*
 * Shows the summary of a finished 30-second recording: its start time, an optional state label
 * passed in, the average, maximum and minimum heart rate, a result text and a chart of the
 * recorded samples. All figures come from DataUtil's shared buffers, which the recording screen
 * fills. The analyze button captures the summary layout as an image, posts it on EventBus with the
 * conversation id, and returns to HomeActivity.
 */
package com.iss.electrocardiogram.context;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.electrocardiogram.context.activity.NYBaseActivity;
import com.iss.electrocardiogram.util.AChartEngineUtil;
import com.iss.electrocardiogram.util.DataUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pellavex.heartpro.core.event.ShareImageEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.ImageUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;

import org.achartengine.GraphicalView;

public class EventanalyzeActivity extends NYBaseActivity {

	@ViewInject(R.id.imageView_back)
	TextView imageView_back;
	@ViewInject(R.id.tv_result)
	TextView tv_result;
	@ViewInject(R.id.textView_date)
	TextView textView_date;
	@ViewInject(R.id.textView_yundong)
	TextView textView_yundong;
	@ViewInject(R.id.textView_hr)
	TextView textView_hr;
	@ViewInject(R.id.textView_hr_max)
	TextView textView_hr_max;
	@ViewInject(R.id.textView_hr_min)
	TextView textView_hr_min;
	@ViewInject(R.id.button_analyze)
	Button button_analyze;
	@ViewInject(R.id.button_cancel)
	Button button_cancel;
	@ViewInject(R.id.linearLayout_line)
	LinearLayout linearLayout_line;
	@ViewInject(R.id.ll_share)
	LinearLayout ll_share;

	/**
	 * Both arrays are replaced each time the handler builds the chart; x is just the sample index.
	 */
	public static double[] y_values = null;
	public double[] x_values = null;

	String state;
	public static int size = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventanalyze);
		init();
	}

	@Override
	public void getIntentInData() {
		// Optional label; initValue shows it only when the extra is present.
		state = intentActivity.getStringExtra("type");
	}

	@Override
	public void initValue() {
		String now = DateUtil.DateToString(new Date(DataUtil.hr30s_start_date),
				DateUtil.DateStyle.YYYY_MM_DD_HH_MM_CN);
		textView_date.setText(now);
		if (state != null) {
			textView_yundong.setText(state);
		}
		// All three stay 0 when the heart-rate list is empty.
		int max = 0, min = 0;
		int avg = 0;
		int k = 0;
		int n = 0;
		// max and min start from the first entry; a 0 min is replaced by the first positive entry.
		// Only positive entries update them or go into the sum.
		int size = DataUtil.hr30sHRList.size();
		if (size > 0) {
			max = DataUtil.hr30sHRList.get(0).intValue();
		}
		if (size > 0) {
			min = DataUtil.hr30sHRList.get(0).intValue();
		}
		for (int i = 0; i < size; i++) {
			int v = DataUtil.hr30sHRList.get(i).intValue();
			if (v > 0) {
				k += v;
				n++;
				if (v > max) {
					max = v;
				}
				if (v < min || min == 0) {
					min = v;
				}
			}
		}
		// The divisor counts only positive entries, so [80, 0, 90] averages to 85.
		if (n > 0) {
			avg = k / n;
		}

		textView_hr.setText(avg + "");
		textView_hr_max.setText(max + "");
		textView_hr_min.setText(min + "");

		// A null result from the recording falls back to a fixed normal-rhythm text.
		String arr = DataUtil.hr30sArr == null ? "心律正常" : DataUtil.hr30sArr;
		tv_result.setText(arr);
		// The thread only posts to h, so the chart is built later on the main thread, after
		// initValue has returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				h.sendEmptyMessage(0);
			}
		}).start();
	}

	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Nothing is drawn when hr30sDataList2 is empty; otherwise any earlier chart is
			// removed before the new one is added.
			int listsize = DataUtil.hr30sDataList2.size();
			if (listsize > 0) {
				x_values = new double[listsize];
				y_values = new double[listsize];
				for (int i = 0; i < listsize; i++) {
					y_values[i] = DataUtil.hr30sDataList2.get(i).intValue();
					x_values[i] = i;
				}
				linearLayout_line.removeAllViews();
				// This local count and the 500.0 are passed unchanged to
				// AChartEngineUtil.setChartView, which decides how they shape the chart.
				int size = 800;
				GraphicalView mChartView = AChartEngineUtil.setChartView(
						activity, x_values, size, y_values, 500.0);// 获取图表的View
				linearLayout_line.addView(mChartView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mChartView.repaint();
			}
			super.handleMessage(msg);
		};
	};

	@Override
	@OnClick({ R.id.imageView_back, R.id.button_analyze, R.id.button_cancel })
	public void clickImpl(View v) {
		if (v == imageView_back) {
			finish();
		} else if (v == button_analyze) {
			try {
				// If capturing or posting throws, the trace is printed and the screen stays open;
				// only on success does it open HomeActivity and finish.
				String imgPath = ImageUtil.screenShot(ll_share, "share");
				EventBus.getDefault().post(
						new ShareImageEvent(Uri.fromFile(new File(imgPath)),
								UserData.getInstance(activity).getConversationId()));
				Intent intent = new Intent(EventanalyzeActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == button_cancel) {
			finish();
		}

	}

}
