/*
 * Page indicator drawn as a row of short horizontal bars, with the current page's bar in the
 * highlight color and the others in the base color. It reads the same Indicator attributes as
 * IndicatorCirclePoint and sizes itself the same way. Unlike that view, the highlight jumps from
 * bar to bar instead of sliding. A set image drawable is drawn in place of the bars.
 */
package com.pellavex.heartpro.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnovel.pellavex.R;

public class IndicatorRectPoint extends ImageView {
    private int mRadius = 0;
    private int mCount = 0;
    private int mPointBg = 0;
    private int mPointColor = 0;
    private boolean mIsPointSTROKE = true;

    private int mSelectedX = mRadius;
    private int currentIndex = 0;
    private int mTempX = mRadius;

    private float lastScale = 0f;
    private float defaultScaleSpan = 0.01f;

    public IndicatorRectPoint(Context context) {
        this(context, null);
    }

    public IndicatorRectPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorRectPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        int radiusRSId = ta.getResourceId(6, 0);
        mRadius = (int) getResources().getDimension(radiusRSId != 0 ? radiusRSId : R.dimen.dp5);
        mCount = ta.getInteger(1, 0);
        mPointBg = ta.getColor(4, Color.WHITE);
        mPointColor = ta.getColor(5, Color.WHITE);
        mIsPointSTROKE = ta.getBoolean(2, false);
        ta.recycle();
    }

    public void setCount(int count) {
        this.mCount = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mCount * 2 * mRadius * 2, mRadius * 2);
    }

    public void setCurrentIndex(int currentIndex) {
        setAnimateX(currentIndex, 0);
    }

    /**
     * Records the page index but repaints only when the fraction is 0, meaning the pager has
     * settled, so the highlight moves after a page change and not during the drag.
     */
    public void setAnimateX(int pageIndex, float scale) {
        if (currentIndex != pageIndex) {
            currentIndex = pageIndex;
        }

        if (scale == 0) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
        }else{
            Paint p = new Paint();
            p.setAntiAlias(true);
            // Stroke width 6 sets each bar's thickness, because the bars are drawn with drawLine.
            p.setStrokeWidth(6.0f);
            p.setTypeface(Typeface.DEFAULT_BOLD);
            p.setStyle(Paint.Style.FILL);
            // Bars start one radius from the left and step 4 × radius, each 30 px long; radius 10
            // places them at 10–40, 50–80, 90–120 and 130–160.
            int staxtX = mRadius;
            for (int i = 0; i < mCount; i++) {
                if(currentIndex==i){
                    p.setColor(mPointColor);
                    canvas.drawLine(staxtX,getHeight()/2,staxtX+30,getHeight()/2,p);
                    staxtX += 4 * mRadius;
                }else{
                    p.setColor(mPointBg);
                    canvas.drawLine(staxtX,getHeight()/2,staxtX+30,getHeight()/2,p);
                    staxtX += 4 * mRadius;
                }

            }
        }
    }
}
