package com.iss.electrocardiogram.util;

import android.content.Context;
import android.graphics.Color;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 心电曲线图
 */
public class AChartEngineUtil {
	/**
	 * 以 x、y 两组值画曲线：X 轴 0 到 size（点数更多时到最后一点），Y 轴 -max 到 max
	 */
	public static GraphicalView setChartView(Context context, double[] x, int size, double[] y, double max) {
		XYSeries series = new XYSeries("");
		for (int i = 0; i < x.length && i < y.length; i++) {
			series.add(x[i], y[i]);
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.parseColor("#2b8de0"));
		r.setLineWidth(2);
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.addSeriesRenderer(r);
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(Math.max(size, x.length));
		renderer.setYAxisMin(-max);
		renderer.setYAxisMax(max);
		renderer.setShowGrid(true);
		renderer.setMarginsColor(Color.WHITE);
		return ChartFactory.getSupportCubeLineChartView(context, dataset, renderer, 0);
	}
}
