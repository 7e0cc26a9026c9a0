package com.brirotro.sdk.repository.local.database.room;

import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.dao.ExtrasCodec;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.repository.local.database.VitalData;

import java.io.Serializable;

/**
 * Row of the vital_data table, built from one VitalData; its extras are kept as JSON text.
 */
public class VitalDataRoom implements Serializable {
    public long id;
    public String deviceID;
    public String deviceSN;
    public String deviceName;
    public DeviceModel deviceModel;
    public long time;
    public String projectId;
    public String subjectId;
    public String extras;
    public boolean flash;

    public VitalDataRoom() {
    }

    /**
     * projectId and subjectId come from the client builder extras, as in VitalDataNewRoom.
     */
    public VitalDataRoom(VitalData data) {
        this.id = data.id;
        this.deviceID = data.getDeviceID();
        this.deviceSN = data.getDeviceSN();
        this.deviceName = data.getDeviceName();
        this.deviceModel = data.getDeviceModel();
        this.time = data.getTime();
        this.flash = data.isFlash();
        this.extras = ExtrasCodec.encode(data.getExtras());
        this.projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        this.subjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
    }
}
