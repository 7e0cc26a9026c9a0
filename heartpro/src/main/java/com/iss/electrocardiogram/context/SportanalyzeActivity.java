/*
 * Shows a summary of one exercise session: its start and end times, the exercise type passed in
 * the launching intent, the average, highest and lowest heart rate, a rhythm text, and a smoothed
 * line chart of the readings. All of this data comes from static fields on DataUtil, so they must
 * be filled before this activity starts. onCreate sets the layout and calls the base init(), which
 * injects the annotated views and then runs initValue(). initValue fills the text views and sends
 * a message whose handler builds the chart. The analyze button captures the share area as an
 * image, posts it on EventBus with the user's conversation id, and opens HomeActivity.
 */
package com.iss.electrocardiogram.context;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.support.SupportSeriesRender;
import org.achartengine.renderer.support.SupportXAlign;

public class SportanalyzeActivity extends NYBaseActivity {
	@ViewInject(R.id.imageView_back)
	TextView imageView_back;
	@ViewInject(R.id.button_analyze)
	Button button_analyze;
	@ViewInject(R.id.button_cancel)
	Button button_cancel;
	@ViewInject(R.id.linearLayout_line)
	LinearLayout linearLayout_line;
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
	@ViewInject(R.id.ll_share)
	LinearLayout ll_share;

	private Context context;

	private XYMultipleSeriesDataset mDataset;

	private XYMultipleSeriesRenderer renderer;

	private XYSeries series;

	private GraphicalView chart;

	private static final int COLOR_START = Color.parseColor("#04b6d2");
	private static final int COLOR_CENTER = Color.parseColor("#27d6b7");
	private static final int COLOR_END = Color.parseColor("#37c69a");

	public static int size = 50;

	public static double[] y_values;

	public double[] x_values;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before init(), because view injection inside init looks the
		// annotated ids up in it.
		setContentView(R.layout.activity_eventanalyze);
		init();
	}

	@Override
	public void getIntentInData() {
	}

	@Override
	public void initValue() {
		// Kept for later use by the chart factory and the UserData lookup in the click handler.
		context = this;

		// 开始,结束时间
		textView_date.setText(DateUtil.DateToString(new Date(DataUtil.sport_start_date),DateUtil.DateStyle.HH_MM_SS)+
				" ~ "+DateUtil.DateToString(new Date(DataUtil.sport_end_date),DateUtil.DateStyle.HH_MM_SS));

		// 运动类型
		String type = intentActivity.getStringExtra("type");
		textView_yundong.setText(type);

		// 运动心率数据列表
		int sum = 0;
		int max = 0;
		int min = 0;
		int n = 0;
		// The same list later supplies the chart points, so one reading here is one x step on the
		// chart.
		int count = DataUtil.hrSport.size();
		if (count > 0) {
			// max and min start from the first reading; a 0 min is replaced by the first positive
			// reading. Only positive readings can move them after that.
			max = DataUtil.hrSport.get(0);
		}
		if (count > 0) {
			min = DataUtil.hrSport.get(0);
		}
		for (int i = 0; i < count; i++) {
			int h = DataUtil.hrSport.get(i);
			// Readings of 0 or less are left out of sum, max, min and the divisor n. For example,
			// 100, 0 and 120 give avg 220 / 2 = 110. An empty list leaves all three at 0.
			if (h > 0) {
				sum += h;
				n++;
				if (h > max) {
					max = h;
				}
				if (h < min || min == 0) {
					min = h;
				}
			}
		}
		// Integer division truncates: readings of 100 and 115 give 215 / 2 = 107, not 107.5.
		int avg = 0;
		if (n > 0) {
			avg = sum / n;
		}
		// 平均心率,最大心率,最小心率
		textView_hr.setText(avg + "");
		textView_hr_max.setText(max + "");
		textView_hr_min.setText(min + "");

		String str = DataUtil.hrSportArr;
		// When no rhythm text was stored, a fixed default text is shown instead.
		if (DataUtil.hrSportArr == null) {
			str = "心律正常";
		}
		tv_result.setText(str);
		
		// The worker thread only sends message 0; all chart and view work runs in handler h on the
		// thread that created it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				h.sendEmptyMessage(0);
			}
		}).start();
		
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * may add views to the layout.
	 */
	Handler h = new Handler() {
		public void handleMessage(android.os.Message msg) {

			//生成表格曲线
			int count = DataUtil.hrSport.size();
			// With no readings no chart is built and linearLayout_line stays empty.
			if (count > 0) {
				series = new XYSeries("");
				mDataset = new XYMultipleSeriesDataset();
				mDataset.addSeries(series);
				int color = Color.parseColor("#2b8de0");
				PointStyle style = PointStyle.POINT;
				renderer = buildRenderer(color, style, true);
				// The x axis spans 0 to count, one unit per reading, and the y axis is fixed at 0
				// to 200, so readings above 200 fall outside the plotted range.
				setChartSettings(renderer, "时间60s", "",0, count, 0, 200, Color.WHITE,Color.WHITE);
				SupportSeriesRender supportSeriesRender = new SupportSeriesRender();
				supportSeriesRender.setShapeLineColor(new int[] { COLOR_START,COLOR_CENTER, COLOR_END });
				renderer.addSupportRenderer(supportSeriesRender);
				// The chart view is built over mDataset; the series is then detached, filled with
				// one point per reading at x = index, and attached again to the same dataset
				// before the view is placed in the layout.
				chart = ChartFactory.getSupportCubeLineChartView(context,
						mDataset, renderer, .2f); // 平滑度
				mDataset.removeSeries(series);
				series.clear();
				for (int i = 0; i < DataUtil.hrSport.size(); i++) {
					series.add(i, DataUtil.hrSport.get(i));
				}
				mDataset.addSeries(series);
				linearLayout_line.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 构建显示的曲线样式
	 * 
	 * @param color
	 * @param style
	 * @param fill
	 * @return XYMultipleSeriesRenderer
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int color,
			PointStyle style, boolean fill) {
		// Holds exactly one series renderer, which pairs with the single series that handleMessage
		// puts in the dataset.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer r = new XYSeriesRenderer();

		r.setColor(color);
		r.setPointStyle(style);
		r.setFillPoints(fill);

		r.setLineWidth(6);// 设置线宽
		r.setFillBelowLine(true);// 设置是否填充折线图中的区域

		renderer.addSeriesRenderer(r);
		renderer.setSupportXAlign(SupportXAlign.RIGHT);

		return renderer;
	}

	/**
	 * 表格顶部没有小滚轮
	 * 
	 * @param renderer
	 * @param xTitle
	 * @param yTitle
	 * @param xMin
	 * @param xMax
	 * @param yMin
	 * @param yMax
	 * @param axesColor
	 * @param labelsColor
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String xTitle, String yTitle, double xMin, double xMax,
			double yMin, double yMax, int axesColor, int labelsColor) {
		
		// Sets fixed axis ranges, labels and colours, and turns off every zoom, pan and click
		// interaction, so the chart is display only.
		renderer.setXTitle(xTitle); // X轴名
		renderer.setAxisTitleTextSize(20);// 标题字体
		renderer.setYTitle(yTitle); // y轴名
		renderer.setXAxisMin(xMin); // X轴最小坐标
		renderer.setXAxisMax(xMax); // X轴最大坐标
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor); // 设置X,Y轴颜色
		renderer.setLabelsColor(labelsColor); // 设置数值显示的颜色
		renderer.setShowGrid(true);
		renderer.setShowGridX(false);
		renderer.setGridColor(Color.GRAY);
		renderer.setXLabels(3); // X轴显示的个数
		renderer.setYLabels(6);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setPointSize((float) 2); // 点的大小
		
		renderer.setShowLegend(false);// 下方的小图

		// 这四项设置用来去掉图表顶部两个小滚轮
		renderer.setZoomEnabled(false);
		renderer.setPanEnabled(false);
		renderer.setClickEnabled(false);
		renderer.setInScroll(false);
		// 这是直接禁止所有的缩放的,用不放大和扩展不允许用手指动
		renderer.setExternalZoomEnabled(false);
		renderer.setZoomEnabled(false, false);
		renderer.setZoomButtonsVisible(false);
		
		// Alpha 0 makes the margin area fully transparent, so the layout behind it shows through.
		renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
		renderer.setLabelsTextSize(20);
	}

	@Override
	@OnClick({ R.id.imageView_back, R.id.button_analyze, R.id.button_cancel })
	public void clickImpl(View view) {
		// Views are matched by identity against the injected fields, so an id listed in @OnClick
		// with no matching branch does nothing.
		if (view == imageView_back) {
			finish();
		} else if (view == button_analyze) {
			try {
				//分享
				String imgPath = ImageUtil.screenShot(ll_share, "share");
				EventBus.getDefault().post(
						new ShareImageEvent(Uri.fromFile(new File(imgPath)),
						UserData.getInstance(context)
								.getConversationId()));
				// HomeActivity is opened and this screen closed only after the share event has
				// been posted.
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (view == button_cancel) {
			finish();
		} 
	}
}
