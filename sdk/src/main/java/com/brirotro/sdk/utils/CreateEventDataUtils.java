/*
 * Converts stored VitalData records into EventData objects by choosing an event type name and a
 * DataJsonConverter formatter for each device model, with ECG as the fallback for any model not
 * matched. Several branches first normalise the battery value through getBattery and write it back
 * into the record, and SpO2 branches may strip the waveform, so the input record is changed as a
 * side effect. Each event gets its collect time from the receiveTime entry and a patch message
 * that falls back to "{}".
 */
package com.brirotro.sdk.utils;

import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.data.DataJsonConverter;
import com.brirotro.sdk.device.aoj.AOJConstants;
import com.brirotro.sdk.device.vv330.config.DeviceSetup;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.model.EventData;

import java.util.ArrayList;
import java.util.List;

public class CreateEventDataUtils {

    /**
     * Branches are tested in order with == on the model, so a model not listed, including null,
     * falls through to the ECG branch at the end.
     */
    public static EventData createEventData(VitalData vitalData) {
        EventData eventData;
        if (vitalData.getDeviceModel() == DeviceModel.VV200) {
            Integer battery = getBattery(vitalData);
            // Here and in the BP5S, Checkme_O2 and ChoiceMMed_C208S branches, a flash record gets
            // -1 as battery whatever was reported; the BleSig_BP, glucose, HS2S and ECG branches
            // store getBattery's result unchanged, and the remaining branches leave the battery
            // entry alone.
            vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);
            eventData = new EventData("TemperatureRaw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetTemp(vitalData), vitalData.time);
            // The receiveTime entry must hold a Long or be absent, otherwise this cast throws
            // ClassCastException.
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.AOJ_TEMP) {
            eventData = new EventData("TemperatureRaw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetAOJTemp(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.SpiroLink) {
            eventData = new EventData("SPIRRaw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpiroLink(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.AOJ_O2) {
            eventData = new EventData("SpO2Raw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetC208S(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            // The three AOJ threshold entries are cast to Integer, so each must hold an Integer or
            // be absent.
            eventData.setCurOxiThr((Integer) vitalData.getData(AOJConstants.DataKeys.CurOxiThr));
            eventData.setHRHighThr((Integer) vitalData.getData(AOJConstants.DataKeys.HRHighThr));
            eventData.setHRLowThr((Integer) vitalData.getData(AOJConstants.DataKeys.HRLowThr));
        } else if (vitalData.getDeviceModel() == DeviceModel.AOJ_BP) {
            eventData = new EventData("BPRaw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetBleSigBPRaw(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.BP5S) {
            Integer battery = getBattery(vitalData);
            vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);
            eventData = new EventData("BPRaw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetBPRaw(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.BleSig_BP) {
            // The device type is read from the extras map, not through getData, and only the exact
            // string "ABPM ACC" selects the ABPM formatter; anything else, including null, uses
            // the generic BLE SIG BP formatter.
            Object deviceType = vitalData.getExtras().get(DataType.DataKey.deviceType);
            if ("ABPM ACC".equals(deviceType)) {
                Integer battery = getBattery(vitalData);
                vitalData.putData(DataType.DataKey.battery, battery);
                eventData = new EventData("BPRaw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetABPM_ACCRaw(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else {
                Integer battery = getBattery(vitalData);
                vitalData.putData(DataType.DataKey.battery, battery);
                eventData = new EventData("BPRaw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetBleSigBPRaw(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            }
        } else if (vitalData.getDeviceModel() == DeviceModel.Checkme_O2) {
            Integer battery = getBattery(vitalData);
            vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);
            // Runs before the formatter is created, so when pulse wave is disabled the formatter
            // is built from the record with its waveform already removed.
            handlePulseWaveFiledForSpO2Raw(vitalData);
            // Flash records use a separate SpO2 flash formatter; live records use the same SpO2
            // formatter as MightySat.
            if (vitalData.isFlash()) {
                eventData = new EventData("SpO2Raw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpO2Flash(vitalData), vitalData.time);
            } else {
                eventData = new EventData("SpO2Raw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpO2(vitalData), vitalData.time);
            }
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.MightySat) {
            handlePulseWaveFiledForSpO2Raw(vitalData);
            eventData = new EventData("SpO2Raw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpO2(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.ChoiceMMed_C208S) {
            Integer battery = getBattery(vitalData);
            vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);
            handlePulseWaveFiledForSpO2Raw(vitalData);
            eventData = new EventData("SpO2Raw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetC208S(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.BleSig_Glucose) {
            Integer battery = getBattery(vitalData);
            vitalData.putData(DataType.DataKey.battery, battery);
            eventData = new EventData("GlucoseRaw", vitalData.deviceName, new DataJsonConverter.DataFormatNetBleSigGlucoseRaw(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.HS2S) {
            Integer battery = getBattery(vitalData);
            vitalData.putData(DataType.DataKey.battery, battery);
            eventData = new EventData("ScaleRaw", vitalData.deviceName, new DataJsonConverter.DataFormatNetWeightScaleRaw(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else {
            Integer battery = getBattery(vitalData);
            vitalData.putData(DataType.DataKey.battery, battery);
            eventData = new EventData("EcgRaw", vitalData.deviceName, new DataJsonConverter.DataFormatedNetECG(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            // ECG events also carry sensorBlocks from the extras map, which must be a Long if
            // present.
            eventData.setSensorBlocks((Long) vitalData.getExtras().get(DataType.DataKey.sensorBlocks));
        }

        // deviceInfo must be a String or absent; when StringUtils.isEmpty reports it empty, the
        // patch message is set to "{}" instead.
        String patchMessage = (String) vitalData.getData(DataType.DataKey.deviceInfo);
        if (StringUtils.isEmpty(patchMessage)) {
            eventData.setPatchMessage("{}");
        } else {
            eventData.setPatchMessage(patchMessage);
        }

        return eventData;
    }

    /**
     * Produces one event per record in the same order; an exception from any record stops the
     * whole conversion, and each record is modified as createEventData describes.
     */
    public static List<EventData> createEventDataList(List<VitalData> vitalDataList) {
        List<EventData> eventDataList = new ArrayList<>();
        int length = vitalDataList.size();
        for (int i = 0; i < length; i++) {
            eventDataList.add(createEventData(vitalDataList.get(i)));
        }
        return eventDataList;
    }

    /**
     * Returns the battery entry when it is an Integer or a numeric String, and -1 otherwise: "85"
     * gives 85, while "abc", a Double or a missing entry gives -1, with parse errors swallowed.
     */
    public static Integer getBattery(VitalData data){
        Integer ret = -1;
        Object batteryObj = data.getData(DataType.DataKey.battery);
        try {
            if (batteryObj instanceof Integer) {
                ret = (Integer) batteryObj;
            } else if (batteryObj instanceof String) {
                ret = Integer.parseInt((String) batteryObj);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Reads the global DeviceSetup flag on each call; when pulse wave is disabled, the waveform
     * entry is deleted from the record itself, not from a copy.
     */
    private static void handlePulseWaveFiledForSpO2Raw(VitalData vitalData) {
        if(!DeviceSetup.getInstance().isPulsewaveEnable()){
            vitalData.removeData(CheckmeO2Constants.DataKeys.waveform);
        }
    }
}
