package com.codbking.calendar;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

import java.util.List;

/** Stand-in for codbking's calendar: the grid of one month. */
public class CalendarView extends GridLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int postion, CalendarBean bean);
    }

    private CaledarAdapter adapter;
    private List<CalendarBean> data;
    private OnItemClickListener listener;
    int selected = -1;

    public CalendarView(Context context) {
        super(context);
        setColumnCount(7);
    }

    void setData(List<CalendarBean> data, CaledarAdapter adapter, OnItemClickListener listener) {
        this.data = data;
        this.adapter = adapter;
        this.listener = listener;
        setItem();
    }

    /** Rebuilds the day views through the adapter. */
    public void setItem() {
        if (adapter == null || data == null) return;
        for (int i = 0; i < data.size(); i++) {
            final int pos = i;
            View old = i < getChildCount() ? getChildAt(i) : null;
            View v = adapter.getView(old, this, data.get(i));
            if (old == null) addView(v);
            v.setSelected(i == selected);
            v.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    selected = pos;
                    setItem();
                    if (listener != null) listener.onItemClick(view, pos, data.get(pos));
                }
            });
        }
    }

    public CalendarBean getSelectItem() {
        return selected < 0 ? null : data.get(selected);
    }
}
