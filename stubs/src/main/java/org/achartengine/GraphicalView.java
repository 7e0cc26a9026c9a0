package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Stand-in for AChartEngine's GraphicalView (a chart renderer: plain stand-in): draws the dataset's series as lines
 * in the renderer's axis ranges, with axes, horizontal grid and Y labels; smoothness is not applied.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        setMinimumHeight(300);
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float left = renderer.getLabelsTextSize() * 3, bottom = h - renderer.getLabelsTextSize();
        canvas.drawColor(renderer.getMarginsColor());
        paint.setTextSize(renderer.getLabelsTextSize());
        double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
        double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
        int n = Math.max(1, renderer.getYLabels() - 1);
        for (int i = 0; i <= n; i++) {
            float y = bottom - bottom * i / n;
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(left, y, w, y, paint);
            }
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(String.valueOf(Math.round(yMin + (yMax - yMin) * i / n)), 0, y, paint);
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, 0, left, bottom, paint);
        canvas.drawLine(left, bottom, w, bottom, paint);
        XYSeries[] series = dataset.getSeries();
        for (int s = 0; s < series.length && s < renderer.getSeriesRendererCount(); s++) {
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            Path line = new Path();
            int count = series[s].getItemCount();
            for (int i = 0; i < count; i++) {
                float x = (float) (left + (w - left) * (series[s].getX(i) - xMin) / (xMax - xMin));
                float y = (float) (bottom - bottom * (series[s].getY(i) - yMin) / (yMax - yMin));
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(r.getColor());
            if (renderer.getSupportRenderer() != null && renderer.getSupportRenderer().getShapeLineColor() != null) {
                p.setShader(new LinearGradient(left, 0, w, 0, renderer.getSupportRenderer().getShapeLineColor(), null, Shader.TileMode.CLAMP));
            }
            p.setStrokeWidth(r.getLineWidth());
            p.setStyle(Paint.Style.STROKE);
            canvas.drawPath(line, p);
            if (r.isFillBelowLine() && count > 0) {
                line.lineTo((float) (left + (w - left) * (series[s].getX(count - 1) - xMin) / (xMax - xMin)), bottom);
                line.lineTo((float) (left + (w - left) * (series[s].getX(0) - xMin) / (xMax - xMin)), bottom);
                line.close();
                p.setStyle(Paint.Style.FILL);
                p.setAlpha(80);
                canvas.drawPath(line, p);
            }
        }
    }
}
