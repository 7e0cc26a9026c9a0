/*
 * Serializable record of one vital-data entry: device identity and model, a timestamp, project and
 * subject IDs, a flash flag and two free strings. The copying constructor takes the device fields,
 * time and flash from an IVitalData. It takes the project and subject IDs from the VitalClient
 * singleton's builder extras instead, so both reflect the client configuration at construction
 * rather than the source entry.
 */
package com.brirotro.sdk.repository.local.database.room;

import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.IVitalData;

import java.io.Serializable;

public class VitalDataNewRoom implements Serializable {
    public String deviceID;
    public String deviceSN;
    public String deviceName;
    public DeviceModel deviceModel;
    public long time;
    public String projectId;
    public String subjectId;
    /**
     * Read and written by both getData/setData and getExtras/setExtras, which are aliases for this
     * one field.
     */
    public String extras;
    public String expand;

    /**
     * Defaults to false; the copying constructor overwrites it with isFlash().
     */
    public boolean flash = false;

    public VitalDataNewRoom() {
    }

    public VitalDataNewRoom(IVitalData vitalData) {
        deviceID = vitalData.getDeviceID();
        deviceSN = vitalData.getDeviceSN();

        // Each extra is cast to String, so a value of another type stored under these keys throws
        // ClassCastException here.
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        String subjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
        this.projectId = projectId;
        this.subjectId = subjectId;

        deviceName = vitalData.getDeviceName();
        deviceModel = vitalData.getDeviceModel();

        time = vitalData.getTime();

        flash = vitalData.isFlash();
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    public String getData() {
        return extras;
    }

    public void setData(String data) {
        this.extras = data;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getExtras() {
        return extras;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
