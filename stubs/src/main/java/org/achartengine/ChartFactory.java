package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Stand-in for the (modified) AChartEngine's ChartFactory (a chart renderer: plain stand-in): the chart views. */
public class ChartFactory {

    /** A line chart of the dataset (the stand-in draws it straight, whatever the smoothness). */
    public static GraphicalView getSupportCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                            XYMultipleSeriesRenderer renderer, float smoothness) {
        return new GraphicalView(context, dataset, renderer);
    }
}
