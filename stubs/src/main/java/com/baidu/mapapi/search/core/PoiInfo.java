package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for Baidu Map's PoiInfo. */
public class PoiInfo {
    public String name, address;
    public LatLng location;
}
