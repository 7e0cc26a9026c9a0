/*
 * Page indicator that is itself a ViewPager page-change listener. It binds to a pager, optionally
 * at a start page, jumps to items, accepts an extra listener, and refreshes when data changes.
 */
package com.support.util.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    void setViewPager(ViewPager viewPager, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();

}
