package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/** Stand-in for AChartEngine's XYSeriesRenderer (a chart renderer: plain stand-in): how one series is drawn. */
public class XYSeriesRenderer {
    int color = Color.BLUE;
    float lineWidth = 1;
    boolean fillBelowLine;

    public void setColor(int color) {
        this.color = color;
    }

    public void setPointStyle(PointStyle style) {
    }

    public void setFillPoints(boolean fill) {
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setFillBelowLine(boolean fill) {
        this.fillBelowLine = fill;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isFillBelowLine() {
        return fillBelowLine;
    }
}
