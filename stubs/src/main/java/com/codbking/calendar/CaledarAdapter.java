package com.codbking.calendar;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for codbking's calendar: makes the view of one day. */
public interface CaledarAdapter {
    View getView(View convertView, ViewGroup parentView, CalendarBean bean);
}
