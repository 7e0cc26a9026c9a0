package org.achartengine.renderer.support;

/** Stand-in for the modified AChartEngine's SupportSeriesRender (a chart renderer: plain stand-in): the colours a line runs through from left to right. */
public class SupportSeriesRender {
    int[] shapeLineColor;

    public void setShapeLineColor(int[] colors) {
        this.shapeLineColor = colors;
    }

    public int[] getShapeLineColor() {
        return shapeLineColor;
    }
}
