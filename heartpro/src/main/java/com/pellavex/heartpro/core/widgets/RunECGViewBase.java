package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 心电走纸控件的基类：网格和波形控件共用的设置项
 */
public abstract class RunECGViewBase extends View {

    public RunECGViewBase(Context context) {
        super(context);
    }

    public RunECGViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunECGViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setViewValueInit(float gain, float gridsize, float startX, float startY, float xview, float yview);

    public abstract void setViewxGap(int index);

    public abstract void setViewRoundValue(int round);

    public abstract void setTextValueSize(String text, int size, int index);

    public abstract void setEcgDataUpdateListener(ECGRuningViewListener l);
}
