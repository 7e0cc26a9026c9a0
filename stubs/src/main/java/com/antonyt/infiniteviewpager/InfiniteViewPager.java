package com.antonyt.infiniteviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** Stand-in for antonyt's InfiniteViewPager: starts an InfinitePagerAdapter in the middle so it scrolls both ways. */
public class InfiniteViewPager extends ViewPager {
    public InfiniteViewPager(Context context) { super(context); }
    public InfiniteViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    /** The page within the wrapped adapter. */
    @Override public int getCurrentItem() {
        PagerAdapter a = getAdapter();
        int real = a instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) a).getRealCount() : 0;
        return real == 0 ? super.getCurrentItem() : super.getCurrentItem() % real;
    }

    /** The page of the endless pager. */
    public int getCurrentItem2() {
        return super.getCurrentItem();
    }

    @Override public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter && ((InfinitePagerAdapter) adapter).getRealCount() > 0) {
            int real = ((InfinitePagerAdapter) adapter).getRealCount();
            setCurrentItem(real * 100, false);
        }
    }
}
