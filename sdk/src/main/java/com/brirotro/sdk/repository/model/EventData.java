/*
 * Carries one event for upload: the caller's type, sensor ID, data object and record time, plus
 * public fields describing the app, phone, network, location, battery, language, time zone, SDK
 * and local storage. The four-argument constructor fills most of these once by querying the
 * VitalClient singleton, LocationGrantManager, NetworkUtils, BatteryUtils, LocalUtils,
 * DataUploader and DatabaseManager. The values are therefore a snapshot of the moment of creation,
 * and all those helpers must be usable then. The field initializer for app_id runs before the
 * constructor body. Getters and setters just read and write the public fields, several through
 * duplicate overloads or aliases.
 */
package com.brirotro.sdk.repository.model;

import android.os.Build;

import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.location.LocationGrantManager;
import com.brirotro.sdk.upload.DataUploader;
import com.brirotro.sdk.utils.BatteryUtils;
import com.brirotro.sdk.utils.LocalUtils;
import com.brirotro.sdk.utils.NetworkUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EventData implements Serializable {

    //Event can use Basic Params;

    //公共参数
    public String app_id = VitalClient.getInstance().getPackageName();

    /**
     * Boxed so they can hold null, but getLatitude and getLongitude unbox them and throw
     * NullPointerException on null; setLatitude(Double) and setLongitude(Double) accept null, the
     * double overloads do not.
     */
    public Double latitude;
    public Double longitude;

    /**
     * Starts as "N/A" and the constructor assigns "N/A" again, as it does for category and name.
     */
    public String deviceToken = "N/A";//暂时为N/A
    public String networkType;
    /**
     * Stays "N/A" unless setProfileId or setProfileIdX, which write this same field, is called.
     */
    public String profileId = "N/A";

    public String carrier;
    public String category = "N/A";
    public String deviceIp;
    public String deviceOsType;
    public String deviceOsVersion;
    public Integer deviceBattery;
    public String deviceType;
    public String name = "N/A";
    public String sdkVersion;

    /**
     * The constructor sets context to null; customData is filled from DataUploader's request
     * parameters for the sensor ID.
     */
    public Map<String, Object> context;
    public Map<String, Object> customData;

    //上传的事件
    public String type;
    //上传的数据
    public Object data;
    /**
     * recordTime is always set by the constructor; collectTime and receiveTime stay null until
     * their setters run.
     */
    public Long recordTime;
    public Long collectTime;
    public Long receiveTime;

    public String sensorId;

    /**
     * Only setters exist for these thresholds and for sensorBlocks, so they stay null unless a
     * caller sets them.
     */
    public Integer HRHighThr, HRLowThr, CurOxiThr;

    public Long sensorBlocks;
    /**
     * Row count of the vital data DAO taken once at construction, the same count
     * Uploader.getRemainCount() returns; it has no getter or setter.
     */
    public Long phoneCache;
    public String language;
    /**
     * Built from the default zone's current offset, including any daylight saving in force: an
     * offset of +5:30 is 19,800,000 ms and is stored as "19800", while zones west of UTC give a
     * leading minus sign.
     */
    public String timezone;
    public List<TagsBean> tags;
    public List<AuditTrailBean> auditTrail;
    public String patchMessage;


    /**
     * Has no members and is not referenced by any EventData field.
     */
    public static class DataBean {
    }

    /**
     * Pair of foo and bar strings; lists of these fill tags, and AuditTrailBean has the same shape
     * for auditTrail.
     */
    public static class TagsBean {
        /**
         * foo : bar
         */

        public String foo;
        public String bar;

        public String getFoo() {
            return foo;
        }

        public void setFoo(String foo) {
            this.foo = foo;
        }

        public String getBar() {
            return bar;
        }

        public void setBar(String bar) {
            this.bar = bar;
        }
    }

    public static class AuditTrailBean {
        /**
         * foo : bar
         */

        public String foo;
        public String bar;

        public String getFoo() {
            return foo;
        }

        public void setFoo(String foo) {
            this.foo = foo;
        }

        public String getBar() {
            return bar;
        }

        public void setBar(String bar) {
            this.bar = bar;
        }
    }

    /**
     * Only type, sensorId, data and recordTime come from the caller; the rest is queried here, so
     * each construction runs the location, network, battery and database lookups on the calling
     * thread.
     */
    public EventData(String type, String sensorId, Object data, long recordTime) {
        this.sensorId = sensorId;
        this.data = data;
        this.recordTime = recordTime;
        this.deviceToken = "N/A";
        this.sdkVersion = VitalClient.getInstance().getVersion();
        // getLocation() is called once per coordinate; if it returns null, this line throws
        // NullPointerException.
        latitude = LocationGrantManager.getLocation().getLatitude();
        longitude = LocationGrantManager.getLocation().getLongitude();
        category = "N/A";

        this.type = type;
        deviceIp = NetworkUtils.getLocalIPAddress(VitalClient.getInstance().getAppContext());
        deviceType = android.os.Build.MODEL;
        deviceOsType = "Android";
        // String concatenation turns a null RELEASE into the text "null" rather than a null field.
        deviceOsVersion = "" + Build.VERSION.RELEASE;
        deviceBattery = BatteryUtils.getBatteryLevel(VitalClient.getInstance().getAppContext());
        carrier = NetworkUtils.getNetworkOperatorName(VitalClient.getInstance().getAppContext());
        networkType = NetworkUtils.getNetworkClass(VitalClient.getInstance().getAppContext());
        context = null;
        language = LocalUtils.getLanguage();
        // UTC offset in seconds
        timezone = String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
        name = "N/A";
        customData = DataUploader.getInstance().buildRequestParams(sensorId);
        phoneCache = DatabaseManager.getInstance().getVitalDataDao().getCount();
    }

    public String getAppID() {
        return app_id;
    }

    /**
     * Writes app_id, like setApp_id; getAppID and getApp_id read the same field.
     */
    public void setgetAppID(String appID) {
        this.app_id = appID;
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


    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileIdX(String profileId) {
        this.profileId = profileId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDeviceOsType() {
        return deviceOsType;
    }

    public void setDeviceOsType(String deviceOsType) {
        this.deviceOsType = deviceOsType;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public Integer getDeviceBattery() {
        return deviceBattery;
    }

    public void setDeviceBattery(Integer deviceBattery) {
        this.deviceBattery = deviceBattery;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public Map<String, Object> getContext() {
        return context;
    }

    public void setContext(Map<String, Object> context) {
        this.context = context;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, Object> customData) {
        this.customData = customData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }

    public Long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSensorBlocks(Long sensorBlocks) {
        this.sensorBlocks = sensorBlocks;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public List<AuditTrailBean> getAuditTrail() {
        return auditTrail;
    }

    public void setAuditTrail(List<AuditTrailBean> auditTrail) {
        this.auditTrail = auditTrail;
    }

    public String getPatchMessage() {
        return patchMessage;
    }

    public void setPatchMessage(String patchMessage) {
        this.patchMessage = patchMessage;
    }

    public void setHRHighThr(Integer HRHighThr) {
        this.HRHighThr = HRHighThr;
    }

    public void setHRLowThr(Integer HRLowThr) {
        this.HRLowThr = HRLowThr;
    }

    public void setCurOxiThr(Integer CurOxiThr) {
        this.CurOxiThr = CurOxiThr;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Reads profileId, the same field as getProfileId.
     */
    public String getProfileIdX() {
        return profileId;
    }
}
