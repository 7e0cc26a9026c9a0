package com.baidu.mapapi.map;

/** Stand-in for Baidu Map's MyLocationConfiguration. */
public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
    }
}
