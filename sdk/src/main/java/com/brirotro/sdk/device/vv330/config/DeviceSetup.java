/*
 * Keeps SDK settings in the default VivaLINKMMKV store under fixed string keys, some shared and
 * some built from a device id, and reads them back with false as the default. The stored settings
 * JSON also decides the cloud base URL: writing it pushes the resolved URL into the VitalClient
 * builder and asks CloudApi to sync. One instance is shared through a holder class.
 */
package com.brirotro.sdk.device.vv330.config;

import android.text.TextUtils;

import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.api.CloudApi;
import com.brirotro.sdk.cloud.CloudConfig;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.cloud.VivalinkSettingsModel;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.utils.GSON;

public class DeviceSetup {

    private static final String KEY_VIVALINK_SETTINGS = "vivalink_settings";

    public String getVivalinkSettingsUrl() {
        String value = VivaLINKMMKV.defaultMMKV().getString(KEY_VIVALINK_SETTINGS, "");
        if (TextUtils.isEmpty(value)) {
            VitalClient.Environment environment = (VitalClient.Environment) VitalClient.getInstance().getBuilder().getExtra("environment");
            return CloudConfig.getUrlForEnvironment(environment);
        } else {
            VivalinkSettingsModel settings = GSON.fromJson(value, VivalinkSettingsModel.class);
            if (settings != null && !TextUtils.isEmpty(settings.baseUrl)) {
                String baseUrl = settings.baseUrl;
                if (!baseUrl.startsWith("https://") && !baseUrl.startsWith("http://")) {
                    baseUrl = "https://" + baseUrl;
                }
                if (!baseUrl.endsWith("/")) {
                    baseUrl = baseUrl + "/";
                }
                return baseUrl;
            } else {
                VitalClient.Environment environment = (VitalClient.Environment) VitalClient.getInstance().getBuilder().getExtra("environment");
                return CloudConfig.getUrlForEnvironment(environment);
            }
        }
    }

    public void setVivalinkSettings(String vivalinkSettings) {
        if (vivalinkSettings == null) {
            // Null is stored as an empty string, which makes getVivalinkSettingsUrl fall back to
            // the environment URL.
            vivalinkSettings = "";
        }
        VivaLINKMMKV.defaultMMKV().putString(KEY_VIVALINK_SETTINGS, vivalinkSettings);
        // Must run after the put above, because getVivalinkSettingsUrl reads the value just
        // stored.
        VitalClient.getInstance().getBuilder().putExtra("baseUrl", DeviceSetup.getInstance().getVivalinkSettingsUrl());

        CloudApi.getInstance().syncSettings();
    }

    private static final String KEY_FAST_SEND_ENABLE = "fast_send_enable";

    public void setFastSendEnable(boolean fastSendEnable) {
        // Applies the flag to the client builder as well as persisting it; isFastSendEnable reads
        // only the stored value.
        VitalClient.getInstance().getBuilder().allowUploadRTSDataToCloud(fastSendEnable);
        VivaLINKMMKV.defaultMMKV().putBoolean(KEY_FAST_SEND_ENABLE, fastSendEnable);
    }

    public boolean isFastSendEnable() {
        return VivaLINKMMKV.defaultMMKV().getBoolean(KEY_FAST_SEND_ENABLE, false);
    }

    public void setPulsewaveEnable(boolean pulsewaveEnable) {
        VivaLINKMMKV.defaultMMKV().putBoolean(getKeyPulsewaveEnable(), pulsewaveEnable);
    }

    public boolean isPulsewaveEnable() {
        return VivaLINKMMKV.defaultMMKV().getBoolean(getKeyPulsewaveEnable(), false);
    }

    private String getKeyPulsewaveEnable() {
        // One key for all devices, so pulse wave is on or off globally.
        return "all" + "_pulsewaveEnable";
    }

    public void setEteResultEnable(Device device, boolean eteResultEnable) {
        VivaLINKMMKV.defaultMMKV().putBoolean(getKeyEteResultEnable(device), eteResultEnable);
    }

    public boolean isEteResultEnable(Device device) {
        // A device without its own entry inherits the value stored under the shared key, which
        // setEteResultEnable writes when given a null device; with neither entry, the result is
        // false.
        if (!VivaLINKMMKV.defaultMMKV().contains(getKeyEteResultEnable(device))) {
            return VivaLINKMMKV.defaultMMKV().getBoolean(getKeyEteResultEnable(null), false);
        }
        return VivaLINKMMKV.defaultMMKV().getBoolean(getKeyEteResultEnable(device), false);
    }

    private String getKeyEteResultEnable(Device device) {
        // A null device maps to the shared key "all"; otherwise the key is the device id plus a
        // suffix.
        return device == null ? "all" : device.getId() + "_eteResult_enable";
    }

    public void setAnimalHrAlgoEnable(Device device, boolean value) {
        VivaLINKMMKV.defaultMMKV().putBoolean(getKeyFromAnimalHrAlgoEnable(device), value);
    }

    public Boolean isAnimalHrAlgoEnable(Device device) {
        return VivaLINKMMKV.defaultMMKV().getBoolean(getKeyFromAnimalHrAlgoEnable(device), false);
    }

    private String getKeyFromAnimalHrAlgoEnable(Device device) {
        // Needs a non-null device, unlike the ete result key; a null device throws
        // NullPointerException.
        return device.getId() + "_AnimalHrAlgo";
    }


    public void setCloseTenFSInputRRAlgo(Device device, boolean value) {
        VivaLINKMMKV.defaultMMKV().putBoolean(getKeyFromTenRRAlgoEnable(device), value);
    }

    public Boolean isCloseTenFSInputRRAlgo(Device device) {
        return VivaLINKMMKV.defaultMMKV().getBoolean(getKeyFromTenRRAlgoEnable(device), false);
    }

    private String getKeyFromTenRRAlgoEnable(Device device) {
        return device.getId() + "_TenRRAlgoEnable";
    }

    private String getKeyAllowABPMAccUpload() {
        return "abpm_allow_acc_upload";
    }

    public void setAllowABPMAccUpload(boolean allowABPMAccUpload) {
        VivaLINKMMKV.defaultMMKV().putBoolean(getKeyAllowABPMAccUpload(), allowABPMAccUpload);
    }

    public boolean isAllowABPMAccUpload() {
        return VivaLINKMMKV.defaultMMKV().getBoolean(getKeyAllowABPMAccUpload(), false);
    }

    private DeviceSetup() {
    }

    /**
     * Class initialization of the holder builds INSTANCE exactly once on first access, so
     * getInstance needs no locking.
     */
    public static class SingletonHolder {
        private static final DeviceSetup INSTANCE = new DeviceSetup();

        private SingletonHolder() {
        }
    }

    public static final DeviceSetup getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
