package com.codbking.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for codbking's calendar: pages of months; the middle page is the month of dateArr. */
public class CalendarDateView extends ViewPager {
    static final int PAGES = 1000;
    /** year, month, day the pages are counted from. */
    public static int[] dateArr = CalendarUtil.getYMD(new java.util.Date());
    public SparseArray<CalendarView> views = new SparseArray<CalendarView>();
    private CaledarAdapter adapter;
    private CalendarView.OnItemClickListener listener;

    public CalendarDateView(Context context) { this(context, null); }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int[] base = dateArr.clone();
        setAdapter(new PagerAdapter() {
            @Override public int getCount() { return PAGES; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                CalendarView view = new CalendarView(getContext());
                int m = base[0] * 12 + base[1] - 1 + position - PAGES / 2;
                view.setData(CalendarUtil.getMonthOfDayList(m / 12, m % 12 + 1), adapter, listener);
                container.addView(view);
                views.put(position, view);
                return view;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                views.remove(position);
            }
        });
        setCurrentItem(PAGES / 2, false);
    }

    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener listener) {
        this.listener = listener;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).setData(monthOf(views.keyAt(i)), adapter, listener);
        }
    }

    private java.util.List<CalendarBean> monthOf(int position) {
        int m = dateArr[0] * 12 + dateArr[1] - 1 + position - PAGES / 2;
        return CalendarUtil.getMonthOfDayList(m / 12, m % 12 + 1);
    }

    /** page, selected cell, year, month of the current page. */
    public int[] getCurrentSelectPositon() {
        CalendarView v = views.get(getCurrentItem());
        CalendarBean b = v == null ? null : v.getSelectItem();
        return new int[]{getCurrentItem(), v == null ? -1 : v.selected, b == null ? 0 : b.year, b == null ? 0 : b.moth};
    }
}
