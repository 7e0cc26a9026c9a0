/*
 * Builds one LogEvent record per call for device, command, lead-status, phone, app-lifecycle and
 * Bluetooth-error events, and passes it to DatabaseManager.saveLogEvents. Each method starts from
 * a new LogEvent, stamps it with System.currentTimeMillis() and sets eventType, either from
 * EventTypes or from the caller. Device-based methods fill deviceID, deviceName and leadStatus
 * through populateDevice before setting their own fields. Optional details go into extras as a
 * JSON string built with GSON, and several methods add a sensorId read from the shared VitalClient
 * builder. No state is kept between calls.
 */
package com.brirotro.sdk.y2;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import androidx.core.app.ActivityCompat;

import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.common.utils.FileUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.repository.local.database.room.LogEvent;
import com.brirotro.sdk.utils.BatteryUtils;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class EventLogger {

    /**
     * A null device leaves deviceID, deviceName and leadStatus at the LogEvent defaults.
     * leadStatus is true only when the "patchLeadStatus" extra is Boolean.TRUE, and false when it
     * is absent; the null check comes before unboxing, so an absent value cannot throw. A
     * non-Boolean value there fails the cast with ClassCastException.
     */
    public static void populateDevice(Device device, LogEvent logEvent) {
        if (device == null) {
            return;
        }
        logEvent.deviceID = device.getId();
        logEvent.deviceName = device.getName();
        Boolean status = (Boolean) device.getExtraInfo("patchLeadStatus");
        logEvent.leadStatus = (status != null && status);
    }

    public static void logPhoneInfo() {
        LogEvent logEvent = new LogEvent();
        logEvent.timestamp = System.currentTimeMillis();
        logEvent.eventType = EventTypes.phoneInfo;
        Map<String, Object> extras = new HashMap<>();
        // formatFileSize turns the byte counts into localized, human-readable strings, so these
        // extras are display text, not numbers.
        extras.put("totalSpace", Formatter.formatFileSize(VitalClient.getInstance().getAppContext(), FileUtils.getTotalInternalMemorySize()));
        extras.put("freeSpace", Formatter.formatFileSize(VitalClient.getInstance().getAppContext(), FileUtils.getAvailableInternalMemorySize()));
        extras.put("deviceBattery", BatteryUtils.getBatteryLevel(VitalClient.getInstance().getAppContext()));
        extras.put("networkType", NetworkUtils.getNetworkClass(VitalClient.getInstance().getAppContext()));
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        String subjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
        // projectId is trimmed but subjectId is not, and a null part becomes empty. For example, "
        // P1 " and "S7" give "P1_S7", and two nulls give "_". Both extras are cast to String, so
        // any other stored type throws here.
        extras.put("sensorId", (projectId == null ? "" : projectId.trim()) + "_" + (subjectId == null ? "" : subjectId));
        logEvent.extras = GSON.toJson(extras);
        DatabaseManager.saveLogEvents(logEvent);
    }

    public static void logEvent(Device device, String eventType) {
        LogEvent logEvent = new LogEvent();
        // populateDevice runs first, so fields set afterwards by the caller-specific lines take
        // precedence over anything it copied.
        populateDevice(device, logEvent);
        logEvent.timestamp = System.currentTimeMillis();
        logEvent.eventType = eventType;
        DatabaseManager.saveLogEvents(logEvent);
    }

    public static void logEventWithExtras(Device device, String eventType, String extras) {
        LogEvent logEvent = new LogEvent();
        populateDevice(device, logEvent);
        logEvent.timestamp = System.currentTimeMillis();
        logEvent.eventType = eventType;
        // The caller's extras string is stored exactly as given. Unlike the map-based methods, it
        // is not serialized here.
        logEvent.extras = extras;
        DatabaseManager.saveLogEvents(logEvent);
    }

    public static void logLeadStatus(Device device, String eventType, boolean status) {
        LogEvent logEvent = new LogEvent();
        populateDevice(device, logEvent);
        logEvent.timestamp = System.currentTimeMillis();
        logEvent.eventType = eventType;
        // This assignment comes after populateDevice, so the explicit status replaces the device's
        // patchLeadStatus value. Moving it earlier would let the device extra win.
        logEvent.leadStatus = status;
        Map<String, Object> extras = new HashMap<>();
        // Produces extras such as {"leadStatus":"lead on"} for true and "lead off" for false.
        extras.put("leadStatus", status ? "lead on" : "lead off");
        logEvent.extras = GSON.toJson(extras);
        DatabaseManager.saveLogEvents(logEvent);
    }

    /**
     * Same as logCommandEvent but with eventType fixed to EventTypes.command, which is stored as
     * "cmd".
     */
    public static void logCommand(Device device, String command, String error, String msg) {
        LogEvent logEvent = new LogEvent();
        populateDevice(device, logEvent);
        logEvent.timestamp = System.currentTimeMillis();
        logEvent.eventType = EventTypes.command;
        logEvent.commandType = command;
        logEvent.cmdError = error;
        logEvent.cmdMsg = msg;
        DatabaseManager.saveLogEvents(logEvent);
    }

    public static void logCommandEvent(Device device, String eventType, String command, String error, String msg) {
        LogEvent logEvent = new LogEvent();
        populateDevice(device, logEvent);
        logEvent.timestamp = System.currentTimeMillis();
        logEvent.eventType = eventType;
        logEvent.commandType = command;
        logEvent.cmdError = error;
        logEvent.cmdMsg = msg;
        DatabaseManager.saveLogEvents(logEvent);
    }

    /**
     * No device is involved here, so deviceID, deviceName and leadStatus keep their defaults. Only
     * sensorId goes into extras.
     */
    public static void logEnterBackground() {
        LogEvent logEvent = new LogEvent();
        logEvent.timestamp = System.currentTimeMillis();
        logEvent.eventType = EventTypes.enterBackground;
        Map<String, Object> extras = new HashMap<>();
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        String subjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
        extras.put("sensorId", (projectId == null ? "" : projectId.trim()) + "_" + (subjectId == null ? "" : subjectId));
        logEvent.extras = GSON.toJson(extras);
        DatabaseManager.saveLogEvents(logEvent);
    }

    public static void logEnterForeground() {
        LogEvent logEvent = new LogEvent();
        logEvent.timestamp = System.currentTimeMillis();
        logEvent.eventType = EventTypes.enterForeground;
        Map<String, Object> extras = new HashMap<>();
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        String subjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
        extras.put("sensorId", (projectId == null ? "" : projectId.trim()) + "_" + (subjectId == null ? "" : subjectId));
        logEvent.extras = GSON.toJson(extras);
        DatabaseManager.saveLogEvents(logEvent);
    }

    /**
     * bluetoothDevice must be non-null, because getAddress is called on it unguarded. deviceID
     * receives the Bluetooth address rather than a Device id.
     */
    public static void logBluetoothError(BluetoothDevice bluetoothDevice, int error) {
        LogEvent logEvent = new LogEvent();
        logEvent.timestamp = System.currentTimeMillis();
        logEvent.eventType = EventTypes.bluetoothError;
        logEvent.deviceID = bluetoothDevice.getAddress();
        // From Android 12 (API S) on, reading the device name requires BLUETOOTH_CONNECT. Without
        // the permission, the name is skipped and deviceName keeps its default, while the rest of
        // the record is still saved.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(VitalClient.getInstance().getAppContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            logEvent.deviceName = bluetoothDevice.getName();
        }
        Map<String, Object> extras = new HashMap<>();
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        String subjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
        extras.put("sensorId", (projectId == null ? "" : projectId.trim()) + "_" + (subjectId == null ? "" : subjectId));
        // The int is boxed and serialized by GSON as a JSON number, for example
        // {"sensorId":"P1_S7","errorCode":133}.
        extras.put("errorCode", error);
        logEvent.extras = GSON.toJson(extras);
        DatabaseManager.saveLogEvents(logEvent);
    }


    /**
     * These strings are the eventType values written to stored records. Some differ from their
     * field names, such as "cmd" and "OTA", and some contain spaces, so matching stored data must
     * use these exact values.
     */
    public static class EventTypes {
        public static final String connection = "connection";
        public static final String disconnection = "disconnection";
        public static final String command = "cmd";
        public static final String leadStatus = "leadStatus";
        public static final String patchStatus = "patchStatus";
        public static final String bindSubject = "bindSubject";
        public static final String subjectEvent = "subjectEvent";
        public static final String registerSubject = "registerSubject";
        public static final String ota = "OTA";
        public static final String batteryInfo = "batteryInfo";
        public static final String register = "register";
        public static final String deleteAppAccount = "Delete App Account";
        public static final String appStartup = "App Startup";
        public static final String manualScan = "manual scan";
        public static final String phoneInfo = "phoneInfo";
        public static final String enterBackground = "enter background";
        public static final String enterForeground = "enter foreground";
        public static final String bluetoothError = "bluetooth error";
        public static final String abnormalBp = "Abnormal BP";
    }

}
