/*
 * Plain mutable holder for a timestamp, two float values and a color.
 */
package com.dralafen.widget;

public class EcgPoint {
    public long time;
    public float mv;
    public float y;
    public int color;
}
