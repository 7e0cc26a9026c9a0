package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑露出删除按钮的列表项：第一个子控件是内容，第二个是删除按钮
 */
public class SweepView extends FrameLayout {
    private static final List<SweepView> opened = new ArrayList<SweepView>();
    private float downX;

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 收起所有打开的项
     */
    public static void closeAll(Context context) {
        for (SweepView v : new ArrayList<SweepView>(opened)) {
            v.close();
        }
    }

    public void open() {
        if (getChildCount() < 2) {
            return;
        }
        View delete = getChildAt(1);
        getChildAt(0).setTranslationX(-delete.getWidth());
        opened.add(this);
    }

    public void close() {
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationX(0);
        }
        opened.remove(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0 && getChildAt(0).getTranslationX() != 0 && !opened.contains(this)) {
            opened.add(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        opened.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (dx < -20) {
                    closeAll(getContext());
                    open();
                } else if (dx > 20) {
                    close();
                } else {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
