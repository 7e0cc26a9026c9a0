package com.baidu.mapapi.search.geocode;

/** Stand-in for Baidu Map's GeoCoder (a map service: nothing is looked up). */
public class GeoCoder {
    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void destroy() {
    }
}
