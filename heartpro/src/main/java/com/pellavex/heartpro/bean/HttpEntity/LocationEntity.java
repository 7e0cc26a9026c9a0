/*
 * Serializable record pairing a long id and timestamp with a longitude and latitude stored as
 * doubles.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class LocationEntity implements Serializable {

    public long id;
    public long timestamp;
    public double longitude;
    public double latitude;
}
