package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AChartEngine's XYMultipleSeriesDataset (a chart renderer: plain stand-in): the series a chart draws. */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public synchronized void addSeries(XYSeries s) {
        series.add(s);
    }

    public synchronized void removeSeries(XYSeries s) {
        series.remove(s);
    }

    public synchronized XYSeries[] getSeries() {
        return series.toArray(new XYSeries[0]);
    }
}
