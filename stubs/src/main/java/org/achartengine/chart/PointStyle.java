package org.achartengine.chart;

/** Stand-in for AChartEngine's PointStyle (a chart renderer: plain stand-in): how a series marks its points. */
public enum PointStyle {
    POINT
}
