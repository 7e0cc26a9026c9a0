/*
 * Compound view that inflates indicator_item into itself and fills its top text, icon and bottom
 * text, plus its own background, from resource ids given as Indicator attributes. The content is
 * set once, at construction.
 */
package com.pellavex.heartpro.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovel.pellavex.R;

public class IndicatorItem extends LinearLayout {
    private int mDrawableRSId = 0;
    private int mBgColorRSId = 0;
    private int mTextTopRSId, mTextBottomRSId;

    public IndicatorItem(Context context) {
        this(context, null);
    }

    public IndicatorItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.indicator_item, this);
        // Index 8 holds the top text id, 7 the bottom text id, 3 the icon and 0 the background,
        // each read as 0 when absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        mTextTopRSId = ta.getResourceId(8, 0);
        mTextBottomRSId = ta.getResourceId(7, 0);
        mDrawableRSId = ta.getResourceId(3, 0);
        mBgColorRSId = ta.getResourceId(0, 0);
        ta.recycle();

        // A background id of 0 leaves the view without a background.
        setBackgroundResource(mBgColorRSId);
        setGravity(Gravity.CENTER);

        initComponents();
    }


    /**
     * Runs after inflation so the three child views exist; the ids go to setText and
     * setImageResource unchanged, so layouts using this view must supply both text attributes.
     */
    private void initComponents() {
        TextView tvTop = (TextView) findViewById(R.id.tvTop);
        ImageView ivIcon = (ImageView) findViewById(R.id.ivIcon);
        TextView tvBottom = (TextView) findViewById(R.id.tvBottom);
        tvTop.setText(mTextTopRSId);
        tvBottom.setText(mTextBottomRSId);
        ivIcon.setImageResource(mDrawableRSId);
    }
}
