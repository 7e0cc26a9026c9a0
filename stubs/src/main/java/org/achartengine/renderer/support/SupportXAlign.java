package org.achartengine.renderer.support;

/** Stand-in for the modified AChartEngine's SupportXAlign (a chart renderer: plain stand-in): where X labels sit. */
public enum SupportXAlign {
    RIGHT
}
