/*
 * Decides from advertised names and service UUIDs whether a scanned device is one the SDK handles,
 * and what kind it is. Name checks compare prefixes, mostly ignoring case, first against fixed
 * constants and then against device types held in ViatomChannelCache, so a result can change once
 * that cache is filled. Service checks look for the blood pressure or glucose UUID among a
 * ScanResult's advertised services.
 */
package com.brirotro.sdk.device;

import android.os.ParcelUuid;
import android.text.TextUtils;

import no.nordicsemi.android.support.v18.scanner.ScanResult;
import com.brirotro.no.nordicsemi.android.nrftoolbox.bpm.BPMManager;
import com.brirotro.no.nordicsemi.android.nrftoolbox.gls.GlucoseManager;
import com.brirotro.sdk.cache.ViatomChannelCache;
import com.brirotro.sdk.model.cloud.ViatomChannelModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 校验设备名字是否匹配的工具类
 */
public class DeviceNameMatcher {

    public static final String VV310_HEALTHY_ALT = "VV310_Healthy";
    public static final String ECG_REC_PREFIX = "ECGRec_";
    public static final String VITALSCOUT_PREFIX = "Vitalscout_";
    public static final String MODEL_O2 = "O2";
    public static final String VV310_HEALTHY = "VV310_Healthy";
    public static final String DFU_FIRST_STEP_PREFIX = "DfuTarg_First_step";
    public static final String DFU_SECOND_STEP_PREFIX = "DfuTarg_Second_step";
    public static final String O2_UPDATER = "O2 Updater";
    public static final String MODEL_BABY_O2 = "BabyO2";
    /**
     * The trailing space is part of the prefix, so the model text followed by a space matches,
     * while the same text followed directly by another character does not.
     */
    public static final String MODEL_BP5C = "BP5C ";
    public static final String MODEL_BP5S = "BP5S ";
    public static final String MODEL_C208S = "C208S";
    public static final String AOJ_PREFIX = "AOJ-";
    public static final String MODEL_A1 = "A1";
    public static final String MODEL_B1 = "B1";

    public static final String MIGHTY_SAT = "MightySat";
    public static final String MODEL_HS2S = "HS2S";


    /**
     * Expects a non-null scan record; a null or empty UUID list returns false.
     */
    public static boolean hasBpService(ScanResult result) {
        List<ParcelUuid> serviceUuids = result.getScanRecord().getServiceUuids();
        if (serviceUuids != null && !serviceUuids.isEmpty()) {
            for (ParcelUuid puuid : serviceUuids) {
                if (puuid.getUuid().equals(BPMManager.BP_SERVICE_UUID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null name fails every fixed prefix test in StringUtils.startsWithIgnoreCase and goes on to
     * the cache lookup. Example: a name starting with lowercase o2 matches MODEL_O2, and since
     * MODEL_O2 is a prefix of O2_UPDATER, that update-mode name also passes here.
     */
    public static boolean isSupportedName(String name) {
        for (final String prefix : KNOWN_NAME_PREFIXES) {
            if (StringUtils.startsWithIgnoreCase(name, prefix)) {
                return true;
            }
        }
        return isViatomName(name);
    }

    /**
     * Order does not matter, because any one prefix match returns true.
     */
    public static final String[] KNOWN_NAME_PREFIXES = new String[]{
            VV310_HEALTHY,
            VV310_HEALTHY_ALT,
            VITALSCOUT_PREFIX,
            ECG_REC_PREFIX,
            MODEL_O2,
            MODEL_BABY_O2,
            MODEL_BP5C,
            MODEL_BP5S,
            MODEL_C208S,
            AOJ_PREFIX,
            MODEL_A1,
            MODEL_B1,
            MIGHTY_SAT,
            MODEL_HS2S
    };


    public static final String[] DFU_NAME_PREFIXES = new String[]{
            DFU_FIRST_STEP_PREFIX,
            DFU_SECOND_STEP_PREFIX,
            O2_UPDATER
    };

    /**
     * Null or empty names return false before any prefix test.
     */
    public static boolean isDfuName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) return false;
        for (final String name : DFU_NAME_PREFIXES) {
            if (StringUtils.startsWithIgnoreCase(deviceName, name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOximeterName(String name){
        // These three tests are case-sensitive, and a null name throws here. A name that starts
        // exactly with MODEL_BABY_O2 returns true at once, but its lowercase form goes on to the
        // later checks.
        if(name.startsWith(MODEL_C208S) || name.startsWith(MODEL_BABY_O2) || name.startsWith(MIGHTY_SAT)){
            return  true;
        }

        // Any other name that starts with MODEL_O2 in any case is rejected, even if the channel
        // cache lists that prefix.
        if(StringUtils.startsWithIgnoreCase(name, MODEL_O2)) {
            return false;
        }
        return isViatomName(name);
    }

    public static boolean isViatomName(String name) {
        // An empty cache makes this return false for every name.
        List<ViatomChannelModel> channels = ViatomChannelCache.getInstance().getChannels();
        for (ViatomChannelModel item : channels) {
            if (StringUtils.startsWithIgnoreCase(name, item.getDevice_type())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasGlucoseService(ScanResult result) {
        List<ParcelUuid> serviceUuids = result.getScanRecord().getServiceUuids();
        if (serviceUuids != null && !serviceUuids.isEmpty()) {
            for (ParcelUuid puuid : serviceUuids) {
                if (puuid.getUuid().equals(GlucoseManager.GLS_SERVICE_UUID)) {
                    return true;
                }
            }
        }
        return false;
    }
}
