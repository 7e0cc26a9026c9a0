package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK's result: a plain android Location plus the address fields. */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String address = "", country = "", province = "", city = "", district = "", street = "", streetNum = "", cityCode = "", adCode = "";

    public AMapLocation(Location l) {
        super(l);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public int getLocationType() { return 1; }
    public String getAddress() { return address; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNum() { return streetNum; }
    public String getCityCode() { return cityCode; }
    public String getAdCode() { return adCode; }
}
