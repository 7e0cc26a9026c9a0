package com.pellavex.heartpro.bean;

import java.io.Serializable;

/**
 * 位置消息的地点：地址、名称和经纬度
 */
public class MyLatLonPoint implements Serializable {
    private String snippet;
    private String title;
    private double latitude;
    private double longitude;
    public MyLatLonPoint(String snippet, String title, double latitude, double longitude) {
        this.snippet = snippet;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public MyLatLonPoint(String snippet, String title, com.amap.api.services.core.LatLonPoint point) {
        this(snippet, title, point.getLatitude(), point.getLongitude());
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
