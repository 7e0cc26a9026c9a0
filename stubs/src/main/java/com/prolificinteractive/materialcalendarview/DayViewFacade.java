package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for material-calendarview's DayViewFacade: what the decorators set on one day. */
public class DayViewFacade {
    Drawable selectionDrawable;
    final List<Object> spans = new ArrayList<Object>();

    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    public void addSpan(Object span) {
        spans.add(span);
    }
}
