package com.brirotro.sdk.utils;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the licence file the SDK's vendor gives an app, from the app's assets (LICENSE_FILE, a
 * JSON object with appId, appKey, tenantId, id and the app's packageName).
 */
public class LicenseUtils {
    public static final String LICENSE_FILE = "license.lic";

    public enum LicenseStatus {
        SUCCESS, LICENSE_NOT_EXISTS, LICENSE_INVALID, PACKAGE_NAME_MISMATCH
    }

    public static class LicenseResult {
        private final LicenseStatus status;
        private String appId;
        private String appKey;
        private String tenantId;
        private String id;

        public LicenseResult(LicenseStatus status) {
            this.status = status;
        }

        public LicenseStatus getStatus() {
            return status;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getId() {
            return id;
        }
    }

    public static LicenseResult getLicenseResult(Context context) {
        String text;
        try (InputStream in = context.getAssets().open(LICENSE_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return new LicenseResult(LicenseStatus.LICENSE_NOT_EXISTS);
        }
        try {
            JsonObject json = GSON.fromJson(text, JsonObject.class);
            if (!context.getPackageName().equals(json.get("packageName").getAsString())) {
                return new LicenseResult(LicenseStatus.PACKAGE_NAME_MISMATCH);
            }
            LicenseResult result = new LicenseResult(LicenseStatus.SUCCESS);
            result.appId = json.get("appId").getAsString();
            result.appKey = json.get("appKey").getAsString();
            result.tenantId = json.get("tenantId").getAsString();
            result.id = json.has("id") ? json.get("id").getAsString() : null;
            return result;
        } catch (RuntimeException e) {
            return new LicenseResult(LicenseStatus.LICENSE_INVALID);
        }
    }
}
