package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for Baidu Map's Marker. */
public class Marker {
    final MarkerOptions options;

    Marker(MarkerOptions options) { this.options = options; }

    public String getTitle() { return options.title; }

    public LatLng getPosition() { return options.position; }
}
