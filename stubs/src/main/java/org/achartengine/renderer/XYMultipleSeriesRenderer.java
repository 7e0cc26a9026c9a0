package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.renderer.support.SupportSeriesRender;
import org.achartengine.renderer.support.SupportXAlign;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the (modified) AChartEngine's XYMultipleSeriesRenderer (a chart renderer: plain stand-in): axis ranges,
 * colours, grid and label counts a chart is drawn with; zoom, pan, click, legend and title settings are taken and not
 * used (the stand-in chart is a still picture).
 */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private SupportSeriesRender supportRenderer;
    private double xMin, xMax = 1, yMin, yMax = 1;
    private int axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY, gridColor = Color.GRAY, marginsColor = Color.BLACK;
    private boolean showGrid;
    private int yLabels = 5;
    private float labelsTextSize = 10;

    public void addSeriesRenderer(XYSeriesRenderer r) { renderers.add(r); }
    public XYSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
    public int getSeriesRendererCount() { return renderers.size(); }
    public void addSupportRenderer(SupportSeriesRender r) { supportRenderer = r; }
    public SupportSeriesRender getSupportRenderer() { return supportRenderer; }

    public void setXAxisMin(double v) { xMin = v; }
    public void setXAxisMax(double v) { xMax = v; }
    public void setYAxisMin(double v) { yMin = v; }
    public void setYAxisMax(double v) { yMax = v; }
    public double getXAxisMin() { return xMin; }
    public double getXAxisMax() { return xMax; }
    public double getYAxisMin() { return yMin; }
    public double getYAxisMax() { return yMax; }

    public void setAxesColor(int c) { axesColor = c; }
    public int getAxesColor() { return axesColor; }
    public void setLabelsColor(int c) { labelsColor = c; }
    public int getLabelsColor() { return labelsColor; }
    public void setGridColor(int c) { gridColor = c; }
    public int getGridColor() { return gridColor; }
    public void setMarginsColor(int c) { marginsColor = c; }
    public int getMarginsColor() { return marginsColor; }
    public void setShowGrid(boolean show) { showGrid = show; }
    public boolean isShowGrid() { return showGrid; }
    public void setYLabels(int n) { yLabels = n; }
    public int getYLabels() { return yLabels; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }

    public void setShowGridX(boolean show) { }
    public void setXLabels(int n) { }
    public void setYLabelsAlign(Paint.Align align) { }
    public void setSupportXAlign(SupportXAlign align) { }
    public void setXTitle(String title) { }
    public void setYTitle(String title) { }
    public void setAxisTitleTextSize(float size) { }
    public void setPointSize(float size) { }
    public void setShowLegend(boolean show) { }
    public void setZoomEnabled(boolean enabled) { }
    public void setZoomEnabled(boolean x, boolean y) { }
    public void setPanEnabled(boolean enabled) { }
    public void setClickEnabled(boolean enabled) { }
    public void setInScroll(boolean inScroll) { }
    public void setExternalZoomEnabled(boolean enabled) { }
    public void setZoomButtonsVisible(boolean visible) { }
}
