package com.avos.avoscloud;

/** Stand-in for LeanCloud's AVGeoPoint. */
public class AVGeoPoint {
    private final double latitude, longitude;

    public AVGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
