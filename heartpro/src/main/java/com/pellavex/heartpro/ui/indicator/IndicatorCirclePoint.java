/*
 * Draws a row of page dots plus a filled dot that slides across them, and serves as the pager
 * indicator. Radius, dot count, colors and outline style come from the Indicator styleable
 * attributes. setAnimateX turns a page index and drag fraction into the filled dot's x position,
 * and onDraw paints the row and then that dot. Dot centers sit 4 × radius apart, starting one
 * radius from the left. If an image drawable is set, the view draws it as a plain ImageView
 * instead.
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

public class IndicatorCirclePoint extends ImageView {
    private int mRadius = 0;
    private int mCount = 0;
    private int mPointBg = 0;
    private int mPointColor = 0;
    private boolean mIsPointSTROKE = true;

    /**
     * Center x of the current page's dot.
     */
    private int mSelectedX = mRadius;
    private int currentIndex = 0;
    /**
     * Center x where the filled dot is drawn; during a drag it lies between mSelectedX and the
     * next dot.
     */
    private int mTempX = mRadius;

    private float lastScale = 0f;
    /**
     * Smallest change in drag fraction that triggers a redraw, so tiny scroll steps are skipped.
     */
    private float defaultScaleSpan = 0.01f;

    public IndicatorCirclePoint(Context context) {
        this(context, null);
    }

    public IndicatorCirclePoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorCirclePoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads attributes by index: 6 is the radius dimension (default dp5), 1 the count, 4 the
        // dot color, 5 the filled color and 2 the outline flag.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        int radiusRSId = ta.getResourceId(6, 0);
        mRadius = (int) getResources().getDimension(radiusRSId != 0 ? radiusRSId : R.dimen.dp5);
        mCount = ta.getInteger(1, 0);
        mPointBg = ta.getColor(4, Color.WHITE);
        mPointColor = ta.getColor(5, Color.WHITE);
        mIsPointSTROKE = ta.getBoolean(2, false);
        ta.recycle();

        // positions of the first point, now that the radius is known
        mSelectedX = mRadius;
        mTempX = mRadius;
    }

    public void setCount(int count) {
        this.mCount = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints: the width is 4 × radius per dot and the height is one
        // diameter, so 4 dots of radius 10 give 160 × 20, with the last dot ending at 140.
        setMeasuredDimension(mCount * 2 * mRadius * 2, mRadius * 2);
    }

    public void setCurrentIndex(int currentIndex) {
        setAnimateX(currentIndex, 0);
    }

    public void setAnimateX(int pageIndex, float scale) {
        if (currentIndex != pageIndex) {
            currentIndex = pageIndex;
            mSelectedX = mRadius + (currentIndex) * 4 * mRadius;
        }

        // A zero fraction means the pager has settled, so the dot snaps to the page's center;
        // radius 10 on page 2 gives 10 + 80 = 90.
        if (scale == 0) {
            mTempX = mRadius + (currentIndex) * 4 * mRadius;
            invalidate();
        } else {
            if (Math.abs(lastScale - scale) > defaultScaleSpan) {
                lastScale = scale;
                // Offsets from the current dot by the drag fraction of one spacing; radius 10,
                // page 1 and fraction 0.5 give 50 + 20 = 70.
                mTempX = (int) (mRadius * 4 * scale) + mSelectedX;
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
        }else{
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setStrokeWidth(1.0f);
            p.setTypeface(Typeface.DEFAULT_BOLD);

            p.setColor(mPointBg);
            p.setStyle(mIsPointSTROKE ? Paint.Style.STROKE : Paint.Style.FILL);

            int staxtX = mRadius;
            for (int i = 0; i < mCount; i++) {
                canvas.drawCircle(staxtX, mRadius, mRadius, p);
                staxtX += 4 * mRadius;
            }

            p.setColor(mPointColor);
            p.setStyle(Paint.Style.FILL);
            // Keeps the filled dot from being drawn left of the first dot's center.
            mTempX = mTempX < mRadius ? mRadius : mTempX;

            canvas.drawCircle(mTempX, getHeight() / 2, mRadius, p);
        }
    }
}
