package com.antonyt.infiniteviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for antonyt's InfinitePagerAdapter: wraps an adapter and repeats its pages without end. */
public class InfinitePagerAdapter extends PagerAdapter {
    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getRealCount() { return adapter.getCount(); }

    @Override public int getCount() { return getRealCount() == 0 ? 0 : Integer.MAX_VALUE; }

    /** The pager's tag is the page being made, for pages that look at their place. */
    @Override public Object instantiateItem(ViewGroup container, int position) {
        container.setTag(position);
        return adapter.instantiateItem(container, position % getRealCount());
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override public boolean isViewFromObject(View view, Object object) { return adapter.isViewFromObject(view, object); }
}
