package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for jfeinstein's JazzyViewPager: a ViewPager that fades its pages while they slide (the chosen effect is kept, not drawn). */
public class JazzyViewPager extends ViewPager {
    public enum TransitionEffect { Standard, Tablet }

    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fade;
    private final Map<Integer, View> pages = new HashMap<>();

    public JazzyViewPager(Context context) { super(context); }
    public JazzyViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setTransitionEffect(TransitionEffect effect) { this.effect = effect; }

    public void setFadeEnabled(boolean enabled) { fade = enabled; }

    /** The page at a position, so the effect can find it while it slides. */
    public void setObjectForPosition(Object page, int position) {
        if (page instanceof View) pages.put(position, (View) page);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (fade) {
            View left = pages.get(position), right = pages.get(position + 1);
            if (left != null) left.setAlpha(1 - offset);
            if (right != null) right.setAlpha(offset == 0 ? 1 : offset);
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
