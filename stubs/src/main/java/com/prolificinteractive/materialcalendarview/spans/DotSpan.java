package com.prolificinteractive.materialcalendarview.spans;

/** Stand-in for material-calendarview's dot under a day: its radius and colour. */
public class DotSpan {
    public final float radius;
    public final int color;

    public DotSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }
}
