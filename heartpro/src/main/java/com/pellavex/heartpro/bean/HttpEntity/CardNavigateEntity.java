/*
 * Holds current and destination locations as a name, latitude and longitude, all stored as
 * strings.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class CardNavigateEntity {
    public String nowLocation;
    public String nowLatitude;
    public String nowLongitude;
    public String destinationLocation;
    public String destinationLatitude;
    public String destinationLongitude;
}
