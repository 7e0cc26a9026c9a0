package com.brirotro.sdk.device.sig.glucose.command;

import com.brirotro.no.nordicsemi.android.nrftoolbox.gls.GlucoseRecord;
import com.google.gson.JsonParser;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.SigGlucoseDevice;
import com.brirotro.sdk.device.sig.glucose.BleSigGlucoseConstants;
import com.brirotro.sdk.device.sig.racp.AbsBleSigCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.ota.OtaTransfer;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.utils.DeviceInfoGsonUtils;
import com.brirotro.sdk.utils.GSON;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.ble.common.callback.DateTimeDataCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * A Report Stored Records request. The meter answers with one Glucose Measurement notification per
 * record, each optionally followed by its Measurement Context, and ends with the RACP response.
 * The records are then saved and reported as a list of SampleData under "data".
 */
public abstract class RecordsCommand extends AbsBleSigCommand {

    /**
     * Records by sequence number, in arrival order.
     */
    protected Map<Integer, SampleData> records = new LinkedHashMap<>();

    public RecordsCommand(Device device, UUID service, UUID characteristic, Callback callback) {
        super(device, service, characteristic, callback);
    }

    @Subscribe
    public void onRecordReceived(OtaTransfer event) {
        if (event.device == null || !device.getId().equals(event.device.getAddress())
                || event.characteristic == null || event.payload == null) {
            return;
        }
        UUID uuid = event.characteristic.getUuid();
        if (SigGlucoseDevice.GLUCOSE_MEASUREMENT_UUID.equals(uuid)) {
            parseMeasurement(new Data(event.payload));
        } else if (SigGlucoseDevice.GLUCOSE_MEASUREMENT_CONTEXT_UUID.equals(uuid)) {
            parseContext(new Data(event.payload));
        }
    }

    /**
     * Flags, sequence number, base time, then the optional time offset, concentration with its
     * type and sample location, and sensor status.
     */
    public void parseMeasurement(Data data) {
        int flags = data.getIntValue(Data.FORMAT_UINT8, 0);
        int sequenceNumber = data.getIntValue(Data.FORMAT_UINT16, 1);
        Calendar baseTime = DateTimeDataCallback.readDateTime(data, 3);
        int offset = 10;
        long time = baseTime == null ? System.currentTimeMillis() : baseTime.getTimeInMillis();
        if ((flags & 0x01) != 0) {
            time += data.getIntValue(Data.FORMAT_SINT16, offset) * 60000L;
            offset += 2;
        }

        SampleData sample = new SampleData();
        sample.deviceID = device.getId();
        sample.deviceId = device.getId();
        sample.deviceName = device.getName();
        sample.deviceSN = device.getSn();
        sample.deviceModel = DeviceModel.BleSig_Glucose;
        sample.putData(DataType.DataKey.deviceType, DeviceModel.BleSig_Glucose.name());
        sample.putData(DataType.DataKey.flash, true);
        sample.setTime(time);
        sample.recordTime = time;
        sample.putData(DataType.DataKey.time, time);
        sample.putData(DataType.DataKey.recordTime, time);
        sample.putData(DataType.DataKey.receiveTime, System.currentTimeMillis());
        sample.putData(BleSigGlucoseConstants.DataKeys.sequenceNumber, sequenceNumber);

        if ((flags & 0x02) != 0) {
            float concentration = data.getFloatValue(Data.FORMAT_SFLOAT, offset);
            int typeAndLocation = data.getIntValue(Data.FORMAT_UINT8, offset + 2);
            offset += 3;
            // kg/L is reported in mg/dL, mol/L in mmol/L
            boolean molPerLitre = (flags & 0x04) != 0;
            sample.putData(BleSigGlucoseConstants.DataKeys.unit, molPerLitre ? "mmol/L" : "mg/dL");
            sample.putData(BleSigGlucoseConstants.DataKeys.glucose,
                    Math.round(concentration * (molPerLitre ? 1000f : 100000f)));
            sample.putData(BleSigGlucoseConstants.DataKeys.bgmType, typeAndLocation & 0x0F);
            sample.putData(BleSigGlucoseConstants.DataKeys.bgmLocation, typeAndLocation >> 4);
        }
        if ((flags & 0x08) != 0) {
            sample.putData(BleSigGlucoseConstants.DataKeys.status, data.getIntValue(Data.FORMAT_UINT16, offset));
        }
        sample.putData(BleSigGlucoseConstants.DataKeys.productType, device.getExtraInfo("modelNumber"));
        sample.putData(BleSigGlucoseConstants.DataKeys.manufacturer, device.getExtraInfo("manufacturer"));
        Object battery = device.getExtraInfo("batteryLevel");
        sample.putData(DataType.DataKey.battery, battery == null ? -1 : battery);
        sample.putData(DataType.DataKey.deviceInfo, DeviceInfoGsonUtils.filterMapToJson(device.getExtras()));
        records.put(sequenceNumber, sample);
    }

    /**
     * Flags, the sequence number of its measurement, then the fields the flags announce.
     */
    public void parseContext(Data data) {
        int flags = data.getIntValue(Data.FORMAT_UINT8, 0);
        SampleData sample = records.get(data.getIntValue(Data.FORMAT_UINT16, 1));
        if (sample == null) {
            return;
        }
        int offset = (flags & 0x80) != 0 ? 4 : 3;
        GlucoseRecord.MeasurementContext context = new GlucoseRecord.MeasurementContext();
        if ((flags & 0x01) != 0) {
            context.carbohydrateId = data.getIntValue(Data.FORMAT_UINT8, offset);
            context.carbohydrateUnits = data.getFloatValue(Data.FORMAT_SFLOAT, offset + 1);
            offset += 3;
        }
        if ((flags & 0x02) != 0) {
            context.meal = data.getIntValue(Data.FORMAT_UINT8, offset);
            offset += 1;
        }
        if ((flags & 0x04) != 0) {
            int testerAndHealth = data.getIntValue(Data.FORMAT_UINT8, offset);
            context.tester = testerAndHealth & 0x0F;
            context.health = testerAndHealth >> 4;
            offset += 1;
        }
        if ((flags & 0x08) != 0) {
            context.exerciseDuration = data.getIntValue(Data.FORMAT_UINT16, offset);
            context.exerciseIntensity = data.getIntValue(Data.FORMAT_UINT8, offset + 2);
            offset += 3;
        }
        if ((flags & 0x10) != 0) {
            context.medicationId = data.getIntValue(Data.FORMAT_UINT8, offset);
            context.medicationQuantity = data.getFloatValue(Data.FORMAT_SFLOAT, offset + 1);
            context.medicationUnit = (flags & 0x20) != 0 ? 1 : 0;
            offset += 3;
        }
        if ((flags & 0x40) != 0) {
            context.HbA1c = data.getFloatValue(Data.FORMAT_SFLOAT, offset);
        }
        sample.putData(BleSigGlucoseConstants.DataKeys.context, JsonParser.parseString(GSON.toJson(context)).getAsJsonObject());
    }

    /**
     * The procedure ended: the records are stored for upload, the highest sequence number is kept
     * on the device for GetNewRecords, and the list goes to the callback.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        List<SampleData> list = new ArrayList<>(records.values());
        for (SampleData sample : list) {
            DatabaseManager.saveVitalData(new VitalData(sample));
            Integer last = device.getExtraInfo(BleSigGlucoseConstants.DataKeys.sequenceNumber);
            int sequenceNumber = sample.getData(BleSigGlucoseConstants.DataKeys.sequenceNumber);
            if (last == null || sequenceNumber > last) {
                device.putExtraInfo(BleSigGlucoseConstants.DataKeys.sequenceNumber, sequenceNumber);
            }
        }
        Map<String, Object> ret = new HashMap<>();
        ret.put("data", list);
        poster.onComplete(ret);
    }
}
