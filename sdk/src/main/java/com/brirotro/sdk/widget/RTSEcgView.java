/*
 * Draws a live ECG trace as a sweeping waveform. Incoming points are written into a list of at
 * most maxPoints entries that acts as a ring buffer, with selectedIndex marking the slot written
 * last. addPoint and addPoints write under a lock on pointList, and drawWaveform takes the same
 * lock, joins neighbouring points with lines, leaves a blank gap of scrollOffset points beside the
 * write head and can circle the head. drawGrid adds the vertical grid lines and drawTimeLabel adds
 * the timestamp of the selected point. drawDirection decides whether the write head moves
 * rightward or leftward across the view.
 */
package com.brirotro.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.brirotro.sdk.common.utils.DensityUtils;
import com.brirotro.sdk.ecg2.EcgPoint;
import com.brirotro.sdk.utils.DateFormat;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class RTSEcgView extends AbsEcgView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    public int drawDirection = DIRECTION_LEFT;

    /**
     * Index of the last element, kept as pointList.size() - 1 by addPoint; drawWaveform loops up
     * to or down from it.
     */
    public int lastIndex;

    public Paint highlightPaint;

    public int highlightColor;

    /**
     * Write head: the slot that received the most recent point, and the point that gets the
     * highlight circle and the time label.
     */
    public int selectedIndex;

    /**
     * Width, in points, of the blank gap drawn next to the write head; set by setSampleLength.
     */
    public int scrollOffset;

    public RTSEcgView(Context context) {
        this(context, null);
    }

    public RTSEcgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so initPaint runs once whichever constructor is
     * used.
     */
    public RTSEcgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init the highlight paint
        initPaint();
    }

    private void initPaint() {
        highlightColor = getContext().getResources().getColor(android.R.color.holo_red_dark);
        // The stroke width comes from textSizeDp converted to pixels; FILL_AND_STROKE below makes
        // the highlight circles solid.
        highlightPaint = createPaint(highlightColor, (float) DensityUtils.dip2px(getContext(), textSizeDp));
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void addPoint(EcgPoint point, boolean isRefresh) {
        synchronized (pointList) {
            // The converted point is what gets stored, and when inverted is set its voltage is
            // negated before storing.
            point = convertPoint(point);
            if (inverted) {
                point.voltage = 0 - point.voltage;
            }

            if (drawDirection == DIRECTION_LEFT) {
                // While filling, points are appended and the head follows the end; once full, the
                // head advances modulo maxPoints and overwrites, e.g. maxPoints 1000 and head 999
                // wraps to slot 0.
                if (pointList.size() < maxPoints) {
                    pointList.add(point);
                    selectedIndex = pointList.size() - 1;
                } else {
                    selectedIndex = (selectedIndex + 1) % maxPoints;
                    pointList.set(selectedIndex, point);
                }
                while (pointList.size() > maxPoints) {
                    pointList.remove(pointList.size() - 1);
                }
            } else if (drawDirection == DIRECTION_RIGHT) {
                // This direction prepends while filling, keeping the head at 0; once full, the
                // head steps down and wraps from 0 to maxPoints - 1, overwriting in place.
                if (pointList.size() < maxPoints) {
                    pointList.add(0, point);
                    selectedIndex = 0;
                } else {
                    if (selectedIndex == 0) {
                        selectedIndex = maxPoints - 1;
                    } else {
                        selectedIndex = (selectedIndex - 1) % maxPoints;
                    }
                    pointList.set(selectedIndex, point);
                }
                // Trimming from the front matches the prepend order used while filling.
                while (pointList.size() > maxPoints) {
                    pointList.remove(0);
                }
            }

            lastIndex = pointList.size() - 1;
        }

        if (isRefresh) {
            postInvalidate();
        }
    }

    public void appendPoint(EcgPoint point) {
        addPoint(point, true);
    }

    @Override
    public void addPoints(List<EcgPoint> ecgPointList) {
        // The whole batch holds the lock (synchronized is reentrant, so the nested addPoint calls
        // still get in) and triggers a single redraw instead of one per point.
        synchronized (pointList) {
            for (int i = 0; i < ecgPointList.size(); i++) {
                addPoint(ecgPointList.get(i), false);
            }
        }
        postInvalidate();
    }

    /**
     * Only stores the mode; existing points and selectedIndex stay as they are until the next
     * addPoint and draw.
     */
    public void setDrawDirection(int drawDirection) {
        this.drawDirection = drawDirection;
    }

    /**
     * Updates the sample length and recomputes the gap left after the newest point.
     *
     * @param sampleLength sample length
     */
    @Override
    public void setSampleLength(float sampleLength) {
        super.setSampleLength(sampleLength);
        // Gap is ten points per 25 Hz of sample rate, truncated: 250 Hz gives 10 * 10 = 100
        // points, 256 Hz also gives 100.
        scrollOffset = ((int) (this.sampleRate / 25.0f)) * 10;
    }

    @Override
    public String getMartText() {
        // paperSpeed is truncated to an integer, so 25.0 shows as "25mm/S".
        return "" + gain + "mm/mV  " + (int) paperSpeed + "mm/S  " + sampleRate + "HZ";
    }

    @Override
    public void drawWaveform(Canvas canvas) {

        synchronized (pointList) {
            if (pointList.size() == 0) {
                return;
            }

            if (drawDirection == DIRECTION_LEFT) {
                // Because addPoint keeps the size at most maxPoints, lastIndex - maxPoints is
                // negative and the loop starts at 0.
                int startIndex = Math.max(0, lastIndex - maxPoints);
                for (int i = startIndex; i < lastIndex; ) {
                    // 设置点的颜色
                    wavePaint.setColor(pointList.get(i).color);
                    // 计算第 i 点的 X 坐标
                    float x = i * sampleWidth;

                    // 将当前坐标点 i 的 scale 值计算出来
                    prepareScale(pointList.get(i));
                    // 将下一坐标点 i+1 的 scale 值计算出来
                    prepareScale(pointList.get(i + 1));

                    // 在选中点上绘制高亮
                    if (selectedIndex == lastIndex && i + 1 == selectedIndex && showHighlight) {
                        canvas.drawCircle(x + sampleWidth, pointList.get(i + 1).scale, cellSize / 1.5f, highlightPaint);
                    }

                    // 在可绘制区内连接各个坐标点
                    if (i != selectedIndex) {
                        // Gap runs past the end of the buffer: segments after the head are not
                        // drawn, and segments 1 up to the wrapped end are skipped. With maxPoints
                        // 1000, offset 100 and head 950, segment 0 and segments 50..949 are drawn.
                        if (selectedIndex + scrollOffset > maxPoints) {
                            if (selectedIndex >= i || i >= maxPoints) {
                                if (i > 0 && i < ((selectedIndex + scrollOffset) % maxPoints)) {
                                    ++i;
                                    continue;
                                }
                                canvas.drawLine(x, pointList.get(i).scale, x + sampleWidth, pointList.get(i + 1).scale, wavePaint);
                            }
                        } else if (selectedIndex >= i || i >= selectedIndex + scrollOffset) {
                            canvas.drawLine(x, pointList.get(i).scale, x + sampleWidth, pointList.get(i + 1).scale, wavePaint);
                        }
                    } else {
                        // The head's own segment is never drawn as a line; it gets the circle
                        // instead.
                        if (showHighlight) {
                            canvas.drawCircle(x, pointList.get(i).scale, cellSize / 1.5f, highlightPaint);
                        }
                    }
                    // i 点遍历循环完毕
                    ++i;
                }
            } else if (drawDirection == DIRECTION_RIGHT) {
                int startIndex = Math.max(0, lastIndex - maxPoints);
                for (int i = lastIndex; i > startIndex; ) {

                    wavePaint.setColor(pointList.get(i).color);
                    // Index lastIndex sits at the right edge, and each lower index is one
                    // sampleWidth further left.
                    float x = viewWidth - sampleWidth * (lastIndex - i);

                    prepareScale(pointList.get(i));
                    prepareScale(pointList.get(i - 1));

                    if (selectedIndex == startIndex && i - 1 == selectedIndex && showHighlight) {
                        canvas.drawCircle(x - sampleWidth, pointList.get(i - 1).scale, cellSize / 1.5f, highlightPaint);
                    }

                    if (i != selectedIndex) {
                        // Gap wraps below index 0: only segments above the head up to head -
                        // offset + maxPoints are drawn, e.g. head 30, offset 100 and maxPoints
                        // 1000 draw 31..930.
                        if (selectedIndex - scrollOffset < 0) {
                            if (i <= 0 || i >= selectedIndex) {
                                if (selectedIndex - scrollOffset + maxPoints >= i || i >= maxPoints) {
                                    canvas.drawLine(x, pointList.get(i).scale, x - sampleWidth, pointList.get(i - 1).scale, wavePaint);
                                }
                            }
                        } else if (selectedIndex - scrollOffset >= i || i >= selectedIndex) {
                            canvas.drawLine(x, pointList.get(i).scale, x - sampleWidth, pointList.get(i - 1).scale, wavePaint);
                        }
                    } else {
                        if (showHighlight) {
                            canvas.drawCircle(x, pointList.get(i).scale, cellSize / 1.5f, highlightPaint);
                        }
                    }
                    --i;
                }
            }
            // Called while the lock is still held, so the selected point cannot change between the
            // bounds check and the read.
            drawTimeLabel(canvas);
        }
    }

    /**
     * 绘制时间标签
     */
    private void drawTimeLabel(Canvas canvas) {
        if (pointList.size() <= 0) {
            return;
        }
        if (selectedIndex < 0 || selectedIndex >= pointList.size()) {
            return;
        }

        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        // Using the ascent plus leading as the baseline places the top of the text at the view's
        // top edge.
        float y = Math.abs(fontMetrics.leading + fontMetrics.ascent);
        String timestampText = DateFormatUtils.format(pointList.get(selectedIndex).timestamp, DateFormat.sPattern);
        float width = labelPaint.measureText(timestampText);
        // The label is right-aligned, leaving one cellSize of margin.
        float x = viewWidth - width - cellSize;
        canvas.drawText(timestampText, x, y, labelPaint);
    }

    /**
     * Draw grid
     */
    @Override
    public void drawGrid(Canvas canvas) {
        if (drawDirection == DIRECTION_LEFT) {
            float x = cellSize / 2.0f;
            int count = 0;
            while (x < viewWidth) {
                // Every fifth line, starting with the first, uses the major paint.
                if (count % 5 == 0) {
                    canvas.drawLine(x, 0, x, viewHeight, majorGridPaint);
                } else {
                    canvas.drawLine(x, 0, x, viewHeight, minorGridPaint);
                }
                x += gridStep;
                count++;
            }
        } else {
            // This branch starts half a cell in from the right edge and walks left, so the major
            // lines line up with the right edge.
            float x = viewWidth;
            int count = 0;
            x -= cellSize / 2.0f;
            while (x >= 0) {
                if (count % 5 == 0) {
                    canvas.drawLine(x, 0, x, viewHeight, majorGridPaint);
                } else {
                    canvas.drawLine(x, 0, x, viewHeight, minorGridPaint);
                }
                x -= gridStep;
                count++;
            }
        }

    }
}
