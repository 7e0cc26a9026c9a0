package com.iss.electrocardiogram.context.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iss.electrocardiogram.util.DataUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.support.SupportSeriesRender;
import org.achartengine.renderer.support.SupportXAlign;

/**
 * Shows the 60-minute heart-rate history from DataUtil.hr60m as a filled cubic line chart. The
 * chart is rebuilt from that list every 10 seconds.
 */
public class Hr60mViewUtil {
    private XYMultipleSeriesDataset mDataset;
    private GraphicalView chart;
    private XYMultipleSeriesRenderer renderer;
    private XYSeries series;

    private int addX = -1;
    int[] xv = new int[100];
    int[] yv = new int[100];
    private Handler handler;
    private TimerTask task;


    private static final int COLOR_START = Color.parseColor("#04b6d2"),
            COLOR_CENTER = Color.parseColor("#27d6b7"),
            COLOR_END = Color.parseColor("#37c69a");

    private Timer timer = new Timer();


    private Context context;
    Activity activity;

    public Hr60mViewUtil(Activity activity) {
        context = activity;
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    public View getView() {
        // title is a field initializer, so it is already set before getView runs.
        series = new XYSeries(title);
        mDataset = new XYMultipleSeriesDataset();
        mDataset.addSeries(series);
        int color = Color.parseColor("#2b8de0");
        PointStyle style = PointStyle.POINT;
        renderer = buildRenderer(color, style, true);

        // The x value is the sample index, so 3600 samples fill the axis. Later points fall
        // outside the fixed range. The y axis is fixed at 0–200.
        setChartSettings(renderer, "时间60mins", "", 0.0, 3600.0, 0, 200, Color.WHITE,
                Color.WHITE);


        SupportSeriesRender r = new SupportSeriesRender();
        // These three colours set the gradient along the line.
        r.setShapeLineColor(new int[]{COLOR_START, COLOR_CENTER, COLOR_END});
        renderer.addSupportRenderer(r);


        // 0.2f is the curve smoothness passed to the cubic line chart.
        chart = ChartFactory.getSupportCubeLineChartView(context, mDataset, renderer, 0.2f);

        // The Handler binds to the calling thread's Looper, so getView must run on a Looper
        // thread, normally the UI thread. It moves timer ticks onto that thread, where the chart
        // can be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                updateChart();
            }
        };


        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            public void run() {
                // Once the activity is destroyed the timer and its thread are stopped.
                if (activity.isDestroyed()) {
                    timer.cancel();
                    return;
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first refresh comes after 1 s, then every 10 s. Every getView call builds a new
        // chart and replaces the previous task on the same timer.
        timer.schedule(task, 1000, 10000);

        return chart;
    }

    /**
     * Builds an XY multiple series renderer with a single series renderer.
     *
     * @param color the series rendering color
     * @param style the series point style
     * @param fill  whether the points are filled
     * @return the XY multiple series renderer
     */

    protected XYMultipleSeriesRenderer buildRenderer(int color, PointStyle style, boolean fill) {
        // One series renderer is used, matching the single series in the dataset.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(color);
        r.setPointStyle(style);
        r.setFillPoints(fill);
        r.setLineWidth(6f);

        // The area under the line is filled.
        r.setFillBelowLine(true);
        renderer.addSeriesRenderer(r);
        // The chart is right-aligned on the x axis.
        renderer.setSupportXAlign(SupportXAlign.RIGHT);
        return renderer;
    }

    /**
     * Sets a few of the series renderer settings.
     *
     * @param renderer     the renderer to set the properties to
     * @param xTitle       the title for the X axis
     * @param yTitle       the title for the Y axis
     * @param xMin         the minimum value on the X axis
     * @param xMax         the maximum value on the X axis
     * @param yMin         the minimum value on the Y axis
     * @param yMax         the maximum value on the Y axis
     * @param axesColor    the axes color
     * @param labelsColor  the labels color
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String xTitle, String yTitle,
                                    double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setXTitle(xTitle);

        renderer.setAxisTitleTextSize(20);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setShowGrid(false);
        renderer.setShowGridX(false);
        renderer.setGridColor(Color.GRAY);
        renderer.setXLabels(4);
        renderer.setYLabels(6);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPointSize(2);
        renderer.setShowLegend(false);

        // All touch interaction is off, so the chart is display only.
        renderer.setZoomEnabled(false);
        renderer.setPanEnabled(false);
        renderer.setClickEnabled(false);
        renderer.setInScroll(false);
        renderer.setExternalZoomEnabled(false);
        renderer.setZoomEnabled(false, false);
        renderer.setZoomButtonsVisible(false);

        // Alpha 0 makes the margins transparent, so the container background shows through.
        renderer.setMarginsColor(Color.argb(0, 1, 1, 1));

        renderer.setLabelsTextSize(20);

    }

    private String title = "Signal Strength";

    private int addY;


    private void updateChart() {

        // The series is detached, refilled from scratch and attached again. Each tick mirrors the
        // current list exactly, and an empty list gives an empty chart.
        mDataset.removeSeries(series);
        series.clear();

        ArrayList<Integer> datas = DataUtil.hr60m;
        for (int i = 0; i < datas.size(); i++) {
            double y = datas.get(i);
            series.add(i, y);
        }
        mDataset.addSeries(series);

        chart.invalidate();
    }


}
