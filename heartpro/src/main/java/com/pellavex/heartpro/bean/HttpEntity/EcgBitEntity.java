/*
 * Plain record of device readings: time, CSV bucket and key, device number, electricity, status
 * and version, all strings.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class EcgBitEntity {
    public String dataTime;
    public String minCsvBucketName;
    public String minCsvKey;
    public String deviceNo;
    public String electricity;
    public String status;
    public String version;
}
