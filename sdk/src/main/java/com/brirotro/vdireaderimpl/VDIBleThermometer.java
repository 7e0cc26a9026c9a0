/*
 * Finds and reads BLE thermometer patches by running a legacy LE scan, turning each advertisement
 * into hex, decoding serial, battery and temperature from fixed offsets, and passing readings to a
 * VDICommonBleListener. Devices seen during discovery go into devices and devicesByAddress, and
 * addPDList or addDevice marks them active. Only active devices get live dispatch, timers and loss
 * checks; the others only fill temperatureCache. With exactly one active device, two timers per
 * device restart the scan just before each expected advertisement and flag missed readings.
 * Otherwise the scan runs continuously and a repeating alarm restarts it, while screen, alarm,
 * Bluetooth and location broadcasts switch between these modes and connects and disconnects are
 * stored as cloud events.
 */
package com.brirotro.vdireaderimpl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.brirotro.model.ChargerInfo;
import com.brirotro.model.DeviceInfo;
import com.brirotro.model.TemperatureInfo;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.callback.DataDispatcher;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device2.ChargerInfoParser;
import com.brirotro.sdk.device2.ProtocolConstants;
import com.brirotro.sdk.device2.TempPatchDevice;
import com.brirotro.sdk.events.CloudEventStore;
import com.brirotro.sdk.events.ConnectEventStore;
import com.brirotro.sdk.model.cloud.CloudEvent;
import com.brirotro.sdk.model.cloud.ConnectEvent;
import com.brirotro.sdk.reconnect.AutoReconnectStore;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.NullableConcurrentHashMap;
import com.brirotro.vdireader.VDICommonBleListener;
import com.brirotro.vdireader.VDICommonBleReader;
import com.brirotro.vdireader.VDIType;
import com.brirotro.vdiutility.viLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Timer threads, alarm callbacks, the scan callback and the broadcast receiver all read and change
 * the public fields below. The device collections are concurrent types, but the mode flags are
 * plain booleans.
 */
public class VDIBleThermometer implements VDICommonBleReader {

    public static final String logTag = "@@@VDIBleThermometer";
    public Context context;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * addScannedDevice drops any advertisement weaker than this. With the default of -100, an rssi
     * of -101 is ignored and -100 is accepted.
     */
    public int pairingRssi;
    /**
     * Only connectLastDevice sets this to true. It gates tryAutoStart, the automatic add of
     * devices found in AutoReconnectStore, and the recording of new connections in that store.
     */
    public boolean autoConnect;
    public BluetoothAdapter.LeScanCallback leScanCallback;

    /**
     * Being a CopyOnWriteArrayList, each for-each loop walks a snapshot. A removal made during a
     * loop, as in removePDList or handleDeviceLost called from checkLostDevices, therefore does
     * not throw. Entries that are not active are discovered devices that were never added.
     */
    public List<TempPatchDevice> devices = new CopyOnWriteArrayList<>();
    /**
     * Keyed by serial. publishCachedTemperature fills it while a device is not connected, and
     * addDevice and addPDList replay the entry when that device is added.
     */
    public Map<String,TemperatureInfo> temperatureCache = new NullableConcurrentHashMap<>();
    /**
     * Keys are device ids, as written by addDevice and addScannedDevice, not Bluetooth addresses.
     */
    public Map<String,TempPatchDevice> devicesByAddress = new NullableConcurrentHashMap<>();

    /**
     * Static, so every instance shares it, and applyScanTiming overwrites it per device type. It
     * is the period of both per-device timers and the divisor for loss counts.
     */
    public static int scanPeriod = 16000; //ms
    public static int lossTimeout = 60000; //ms
    /**
     * Sets how long before an expected advertisement the scan restarts. It is also the smallest
     * first delay allowed before the schedule moves on by one whole period.
     */
    public int scanLeadTime = 2500; //ms
    /**
     * Extra wait after the expected advertisement before the missed-reading check runs.
     */
    public int scanOffset = 2500; //ms
    /**
     * Tracks whether startLeScan last succeeded. startScan and stopScan return early on it, so
     * calling either one twice has no further effect.
     */
    public boolean scanning = false;
    public boolean discovering = false;
    public boolean updating = false;
    /**
     * Counted in scan periods, for example 3 means three periods with no reading. A value of zero
     * or less turns off loss detection.
     */
    public int lostThreshold = 0;
    public static final int defaultRssi = -100;

    /**
     * Only the API 23 alarm path reads this. Two minutes gives a delay of 120000 ms.
     */
    public static int wakeUpMinutes = 2;
    public AlarmManager alarmManager;
    /**
     * Broadcasts wakeUpAction, which stateReceiver turns into wakeUpScan. cancelAlarm cancels it
     * by matching the same intent.
     */
    public PendingIntent wakeUpIntent;
    public static final String wakeUpAction = "WakeUpClock";
    /**
     * Created once and reused, so cancelAlarm can cancel the very instance that startAlarm
     * scheduled.
     */
    private AlarmManager.OnAlarmListener wakeUpListener;
    /**
     * Set by switchToBackground and cleared by switchToForeground. The timer tasks cancel
     * themselves while it is set, because continuous scanning takes over.
     */
    public boolean inBackground = false;

    /**
     * Both flags are set once by readManufacturer.
     */
    public boolean sdkAboveM = false;
    public boolean samsungDevice = false;
    public boolean enabled = true;
    /**
     * Only suspend and resume change this.
     */
    public boolean suspended = false;

    /**
     * A device counts as needing calibration when its time since the last reading is at least one
     * lossTimeout and the remainder after whole timeouts is under this window.
     */
    public static final int calibrateWindow = 32000; //ms

    /**
     * Field initialisers run before this body, so stateReceiver already exists when it is
     * registered. listener is still null and autoConnect still false, so the final tryAutoStart
     * returns without scanning.
     */
    public VDIBleThermometer(Context context) {
        this.context = context;
        // Stays null until checkBle fetches it, and startScan refuses to scan while it is null.
        this.bluetoothAdapter = null;
        // Forwards each advertisement to onScanRecord, which does all the parsing.
        this.leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                onScanRecord(device, rssi, scanRecord);
            }
        };

        this.pairingRssi = defaultRssi;
        // Must run before any offset read or write, because onScanRecord and applyOffset go
        // through CommonFunction preferences.
        CommonFunction.setApplicationSharedPreference(
                PreferenceManager.getDefaultSharedPreferences(context));

        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(wakeUpAction);
        // Request code 0 with an intent that carries only the action. This PendingIntent is used
        // only by the API 23 alarm path.
        wakeUpIntent = PendingIntent.getBroadcast(this.context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        registerReceivers();
        readManufacturer();
        viLog.d(logTag, "VDIBleThermometer constructor");

        tryAutoStart();
    }

    /**
     * The result of checkBle is ignored here. The call is needed for its side effect of storing
     * the adapter, without which startScan fails. Called from the constructor, setListener,
     * connectLastDevice and when Bluetooth turns on.
     */
    public final void tryAutoStart() {
        //does nothing until a listener is set and auto connect is requested
        if ((listener != null) && autoConnect) {
            checkBle();
            startDeviceDiscovery();
        }
    }

    /**
     * One receiver handles screen on and off, the wake-up alarm, location provider changes and
     * Bluetooth state changes. destroy unregisters it.
     */
    public final void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(wakeUpAction);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(stateReceiver, filter);
        }
    }

    /**
     * Each alarm fires once, and wakeUpScan schedules the next, forming a chain until cancelAlarm.
     * API 23 delivers a broadcast after wakeUpMinutes, here 120000 ms. API 24 and later call
     * wakeUpListener on the main looper after 20000 ms, since the handler is null. Below API 23
     * nothing is scheduled.
     */
    public void startAlarm() {
        LogUtils.d(logTag, "startAlarm");
        if (Build.VERSION.SDK_INT == 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + wakeUpMinutes * 60 * 1000, wakeUpIntent);
        } else if (Build.VERSION.SDK_INT >= 24) {
            if (wakeUpListener == null) {
                wakeUpListener = new AlarmManager.OnAlarmListener() {
                    @Override
                    public void onAlarm() {
                        wakeUpScan();
                    }
                };
            }
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 20 * 1000,
                    "WakeUpClock",
                    wakeUpListener, null);
        }
    }

    public void cancelAlarm() {
        // Both forms are cancelled because startAlarm chooses the form by API level.
        if (Build.VERSION.SDK_INT >= 23) alarmManager.cancel(wakeUpIntent);
        if (Build.VERSION.SDK_INT >= 24 && wakeUpListener != null) alarmManager.cancel(wakeUpListener);
    }

    /**
     * With one active device, wakeUp checks for losses and restarts the background scan. With
     * several, the running scan is stopped and started again while updating. Either way the next
     * alarm is armed, so the chain keeps going until cancelAlarm.
     */
    public final void wakeUpScan() {
        if (hasSingleDevice()) {
            wakeUp();
        } else {
            if (updating) {
                stopScan();
                startScan();
            }
        }
        startAlarm();
    }

    /**
     * Counts only active devices, so discovered but unadded patches never switch the code into
     * single-device timing.
     */
    public final boolean hasSingleDevice() {
        return (getPDListLength() == 1);
    }

    /**
     * Returns the first active device whose id matches without regard to case, or null when the
     * only matches are inactive.
     */
    public final TempPatchDevice findConnectedDevice(String deviceId) {
        TempPatchDevice result = null;

        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getDeviceId().equalsIgnoreCase(deviceId)) {
                    if (devices.get(i).isActive()) {
                        result = devices.get(i);
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Like findConnectedDevice, but returns the first id match whether or not it is active.
     */
    public TempPatchDevice findDevice(String deviceId) {
        TempPatchDevice result = null;

        if ((devices != null) && (devices.size() > 0)) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getDeviceId().equalsIgnoreCase(deviceId)) {
                    result = devices.get(i);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Cases: NORMAL gives 16000/2500/2500 ms, CACHED gives 12000/2500/2500. A null type with an
     * empty address gives 4000/1000/1000. Anything else, such as ENCRYPTED or a null type with a
     * second mac, gives 8000/1500/2500. address is read only when type is null.
     */
    public final void applyScanTiming(VDIType.DEVICE_TYPE type, String address) {
        if (type == VDIType.DEVICE_TYPE.NORMAL) {
            scanPeriod = 16000;
            scanLeadTime = 2500;
            scanOffset = 2500;
        } else {
            if (type == VDIType.DEVICE_TYPE.CACHED) {
                scanPeriod = 12000;
                scanLeadTime = 2500;
                scanOffset = 2500;
            } else {
                if ((type == null) && (address.isEmpty())) {
                    scanPeriod = 4000;
                    scanLeadTime = 1000;
                    scanOffset = 1000;
                } else {
                    scanPeriod = 8000;
                    scanLeadTime = 1500;
                    scanOffset = 2500;
                }
            }
        }
    }

    /**
     * Runs only while updating. Each active device's old timers are cancelled first so it never
     * holds two of each, and a cancelled java.util.Timer cannot be rescheduled.
     */
    public final void startAllTimers() {
        viLog.d(logTag, "startAllTimer() ");
        if (updating && (devices.size() > 0)) {
            for (TempPatchDevice device : devices) {
                if (device.isActive()) {
                    viLog.d(logTag, "start temperature update for " + device.getDeviceId());
                    cancelTimers(device);
                    scheduleScan(device);
                    startTemperatureTimer(device);
                }
            }
        }
    }

    /**
     * Timers are kept only when updating with no discovery running and in the foreground. Callers
     * therefore set discovering, inBackground or updating first: startDeviceDiscovery,
     * switchToBackground and stopTemperatureUpdate all do this so the cancel actually runs.
     */
    public final void stopAllTimers() {
        viLog.d(logTag, "stopAllTimer() ");
        if (!(updating && !(discovering || inBackground)) && (devices.size() > 0)) {
            for (TempPatchDevice device : devices) {
                if (device.isActive()) {
                    cancelTimers(device);
                }
            }
        }
    }

    /**
     * inBackground is set before stopAllTimers so its guard lets the cancel through. The
     * continuous scan then replaces the timed scans. Does nothing when samsungDevice is set.
     */
    public final void switchToBackground() {
        viLog.d(logTag, "switchToBackGround");
        if (!samsungDevice) {
            inBackground = true;
            if (updating) {
                stopAllTimers();
                startScan();
            }
        }
    }

    /**
     * Restores timed scanning only when no discovery is running, because discovery needs the
     * continuous scan to keep going.
     */
    public final void switchToForeground() {
        viLog.d(logTag, "switchToForeGround");
        if (!samsungDevice) {
            inBackground = false;
            if (updating && !discovering) {
                stopScan();
                startAllTimers();
            }
        }
    }

    /**
     * Lost devices are removed first so the restart only serves devices still present. The scan is
     * stopped before it is started because startScan returns at once while the scanning flag is
     * set. The restart happens only on API 24 and later, in the background, while updating.
     */
    public final void wakeUp() {
        boolean found = false;
        viLog.d(logTag, "wake up");
        if (!samsungDevice) {
            checkLostDevices();
            if (sdkAboveM && inBackground && updating && (devices.size() > 0)) {
                for (TempPatchDevice device : devices) {
                    if (device.isActive()) {
                        found = true;
                    }
                }
                if (found) {
                    stopScan();
                    startScan();
                }
            }
        }
    }

    /**
     * Runs once per scanPeriod after each expected advertisement, and each tick means no reading
     * arrived. onScanRecord reschedules this timer on every advertisement from the single
     * connected device. The device index is captured once and looked up again on each tick; -1
     * makes the task do nothing.
     */
    public final void startTemperatureTimer(TempPatchDevice device) {
        final int index = indexOfDevice(device);
        device.setSecondTimer(new Timer());
        device.setSecondTimerTask(new TimerTask() {
            @Override
            public void run() {
                // In the background the continuous scan takes over, so the task cancels itself.
                if (inBackground) {
                    cancel();
                } else {
                    if ((devices != null) && (index < devices.size())) {
                        if (index >= 0) {
                            TempPatchDevice device = devices.get(index);
                            long leftTime = elapsedSinceLastTemp(device);
                            if (leftTime == -1) {
                                return;
                            }
                            // Reported on every tick that fires in the foreground, since a fresh
                            // advertisement would have pushed this tick back.
                            listener.onTemperatureMissed(device.getDeviceId());

                            // With scanPeriod 16000 and 50000 ms since the last reading, lossCount
                            // is 3.
                            int lossCount = (int) (leftTime / scanPeriod);
                            long resetCount = leftTime / lossTimeout;
                            boolean needCalibrate = false;
                            // With 70000 ms elapsed, resetCount is 1 and 70000 % 60000 = 10000,
                            // which is under 32000, so calibration is needed. At 100000 ms the
                            // remainder is 40000 and it is not.
                            if ((resetCount > 0) && (leftTime % lossTimeout < calibrateWindow)) {
                                needCalibrate = true;
                                viLog.d(logTag, "the device has lost more than " +
                                        (int) (leftTime / 1000) + " seconds, need to calibrate now");
                            }

                            // Once a second mac is known and no calibration is due, scanning can
                            // pause until scheduleScan's next tick starts it again just before the
                            // next expected advertisement.
                            if ((device.getSecondMac().length() != 0) && !needCalibrate) {
                                //device has a second mac and needs no calibration: stop scanning
                                stopScan();
                            }

                            // handleDeviceLost removes the device, so later ticks find it inactive
                            // through the index and do nothing.
                            if ((lostThreshold > 0) && (lossCount >= lostThreshold)) {
                                handleDeviceLost(device.getDeviceId());
                            }
                        }
                    }
                }
            }
        });

        // This aligns the check to the device's advertising phase. With scanPeriod 16000 and the
        // last reading 5000 ms ago, delay is 11000 and the first check runs 13500 ms from now,
        // then every 16000 ms.
        long leftTime = (System.currentTimeMillis() - device.getLastSeenTime()) % scanPeriod;
        long delay = scanPeriod - leftTime;

        // If the next expected advertisement is closer than scanLeadTime, skip to the one after.
        // For example, 15000 ms elapsed gives delay 1000, which becomes 17000.
        if (delay < scanLeadTime) delay = delay + scanPeriod;
        device.getSecondTimer().scheduleAtFixedRate(device.getSecondTimerTask(), delay + scanOffset, scanPeriod);
    }

    /**
     * The scan-restart half of the timer pair: it starts scanning scanLeadTime ahead of each
     * expected advertisement, while startTemperatureTimer checks scanOffset after it.
     */
    public final void scheduleScan(TempPatchDevice device) {
        device.setTimer(new Timer());
        device.setTimerTask(new TimerTask() {
            @Override
            public void run() {
                viLog.d(logTag, "Re-start scanning devices");
                if (inBackground) {
                    cancel();
                } else {
                    startScan();
                }
            }
        });
        //schedule 1st start scan time.
        long leftTime = (System.currentTimeMillis() - device.getLastSeenTime()) % scanPeriod;
        viLog.d(logTag, "leftTime = " + leftTime);
        // With 5000 ms elapsed and scanPeriod 16000, delay is 11000, so the scan restarts at 8500
        // ms. The skip below keeps delay at or above scanLeadTime, so the first delay passed to
        // scheduleAtFixedRate is never negative, which Timer would reject.
        long delay = (scanPeriod - leftTime);
        if (delay < scanLeadTime) delay = delay + scanPeriod;

        viLog.d(logTag, device.getDeviceId() + " schedule next scan delay " + delay);
        //start scanning scanLeadTime ms ahead of the next period
        device.getTimer().scheduleAtFixedRate(device.getTimerTask(), delay - scanLeadTime, scanPeriod);
    }

    /**
     * Cancels both timers and both tasks and sets the fields to null, so scheduleScan and
     * startTemperatureTimer can install new ones. A cancelled Timer cannot accept new tasks. Any
     * failure from purge is only logged.
     */
    public final void cancelTimers(TempPatchDevice device) {
        if (device.getTimer() != null) {
            device.getTimer().cancel();

            try {
                device.getTimer().purge();
            } catch (Exception e) {
                LogUtils.e(logTag, e);
            }
            device.setTimer(null);
        }

        if (device.getTimerTask() != null) {
            device.getTimerTask().cancel();
            device.setTimerTask(null);
        }

        if (device.getSecondTimer() != null) {
            device.getSecondTimer().cancel();
            try {
                device.getSecondTimer().purge();
            } catch (Exception e) {
                LogUtils.e(logTag, e);
            }

            device.setSecondTimer(null);
        }

        if (device.getSecondTimerTask() != null) {
            device.getSecondTimerTask().cancel();
            device.setSecondTimerTask(null);
        }
    }

    /**
     * A field initialiser, so it exists before the constructor registers it.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen changes only affect single-device mode; in multi-device mode the scan is
                // already continuous.
                if (hasSingleDevice()) {
                    startAlarm();
                    switchToBackground();
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (hasSingleDevice()) {
                    cancelAlarm();
                    switchToForeground();
                }
            } else if (intent.getAction().equalsIgnoreCase(wakeUpAction)) {
                wakeUpScan();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                viLog.i(logTag, "BluetoothAdapter  state changed");
                // 0 is the fallback when the extra is missing and matches none of the cases below.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    // Reports a disconnect for each active device, stops all timers and empties
                    // both collections. After Bluetooth comes back, devices must be discovered and
                    // added again.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        viLog.i(logTag, "bluetooth turning off");
                        //stop & clear timers
                        stopAllTimers();
                        if (devices.size() > 0) {
                            for (TempPatchDevice device : devices) {
                                if (device.isActive()) reportDisconnected(device);
                                device.stopTimers();
                            }
                            devices.clear();
                        }
                        for (String key : devicesByAddress.keySet()) {
                            devicesByAddress.get(key).stopTimers();
                        }

                        devicesByAddress.clear();

                        break;
                    case BluetoothAdapter.STATE_OFF:
                        viLog.i(logTag, "bluetooth  off");
                        if(listener != null){
                            listener.phoneBluetoothOff();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        viLog.i(logTag, "bluetooth turning on");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        viLog.i(logTag, "bluetooth  on");
                        // Restarts discovery only when a listener is set and autoConnect was
                        // requested.
                        tryAutoStart();
                        break;
                    default:
                }
            } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                viLog.i(logTag, "" + intent.getAction());
                // Only a disabled GPS provider is reported. Other provider changes are only
                // logged.
                boolean gps_enabled = ((LocationManager) VDIBleThermometer.this.context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
                viLog.i(logTag, "gps " + gps_enabled);
                if (!gps_enabled) {
                    if(listener != null) listener.phoneLocationOff();
                }
            }
        }
    };

    @Override
    public void destroy() {
        viLog.d(logTag, "destroy");
        cancelAlarm();
        if ((stateReceiver != null) && (context != null)) {
            context.unregisterReceiver(stateReceiver);
        }
        stopScan();
        listener = null;
        context = null;
        bluetoothAdapter = null;
        if(devices != null) {
            //stop & clear timers
            for (TempPatchDevice device : devices) {
                device.stopTimers();
            }
            devices.clear();
        }

        for(String key : devicesByAddress.keySet()){
            devicesByAddress.get(key).stopTimers();
        }
        devicesByAddress.clear();
    }

    @Override
    public boolean addPDList(String deviceId) {
        return addDevice(deviceId, true);
    }

    @Override
    public boolean addPDList(String deviceId, String password) {
        viLog.d(logTag, "Add PDList security" + deviceId);
        if ((deviceId == null)||(deviceId.isEmpty())) return false;
        TempPatchDevice device = findDevice(normalizeId(deviceId));
        if ((device != null) && (device.getDeviceType() != VDIType.DEVICE_TYPE.NORMAL)) {
            if (password.length() != 8) {
                return false;
            } else {
                device.stopTimers();
                boolean added;

                if (device.getDeviceType() == VDIType.DEVICE_TYPE.CACHED) {
                    added = device.handleAdvertisement(null, -60, null);
                } else {
                    added = device.verifyPassword(password);
                }

                if (added) {
                    device.setPad(password);
                    device.setActive(true);
                    // Replays the last reading at once: the device's own last data if it carries
                    // this exact id, otherwise any entry in temperatureCache for its serial.
                    if (device.getLastData() != null
                            && device.getLastData().getDeviceId().equals(deviceId)) {
                        DataDispatcher.getInstance().dispatchCachedRealTemperature(device.getLastData(), listener);
                    } else{
                        if(temperatureCache.get(device.serialNumber) != null){
                            DataDispatcher.getInstance().dispatchTemperature(temperatureCache.get(device.serialNumber), listener);
                        }
                    }
                    reportConnected(device, true);
                    return true;
                } else {
                    viLog.d(logTag, "addPDList " + added);
                }
            }
        }

        return false;
    }

    @Override
    public VDIType.CHECKBLE_STATUS_TYPE checkBle() {
        viLog.d(logTag, "enableBLE() called ");
        if (android.os.Build.VERSION.SDK_INT >= 23 && (context.checkSelfPermission(
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return VDIType.CHECKBLE_STATUS_TYPE.SYSTEM_LOCATION_NOT_ENABLED;
        } else if (android.os.Build.VERSION.SDK_INT > 28 && (context.checkSelfPermission(
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return VDIType.CHECKBLE_STATUS_TYPE.SYSTEM_LOCATION_NOT_ENABLED;
        } else {
            if (context != null) {
                BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bluetoothManager.getAdapter();
            } else {
                bluetoothAdapter = null;
            }

            if (bluetoothAdapter == null) return VDIType.CHECKBLE_STATUS_TYPE.SYSTEM_NOT_SUPPORT_BLE;

            if (!bluetoothAdapter.isEnabled()) {
                return VDIType.CHECKBLE_STATUS_TYPE.SYSTEM_BLE_NOT_ENABLED;
            } else {
                return VDIType.CHECKBLE_STATUS_TYPE.RESULT_OK;
            }
        }
    }

    @Override
    public void connectLastDevice() {
        autoConnect = true;
        tryAutoStart();
    }

    @Override
    public int getLostThreshold() {
        viLog.d(logTag, "getLostThreshold() ");
        return lostThreshold;
    }

    @Override
    public int getPairingRssi() {
        viLog.d(logTag, "getPairingRssi() called");
        return pairingRssi;
    }

    public final String normalizeId(String rawId) {
        // For example, "A1/B2" becomes "A1.B2". Only the lookups in addDevice and addPDList use
        // the normalised form.
        String deviceId = rawId;
        deviceId = deviceId.replace("/", ".");
        return deviceId;
    }

    /**
     * Outcomes: an ENCRYPTED device returns false, since it needs the password overload. A CACHED
     * device is added with a fixed pad once its stored advertisement validates. A NORMAL device is
     * added at once. An unknown id is added as a placeholder. An existing device with any other
     * type returns false.
     */
    public boolean addDevice(String strDeviceId, boolean bTempUpdate) {
        if ((strDeviceId == null) || (strDeviceId.isEmpty())) return false;

        TempPatchDevice device = findDevice(normalizeId(strDeviceId));
        if ((device != null) && (device.getDeviceType() == VDIType.DEVICE_TYPE.ENCRYPTED)) {
            return false;
        } else {
            if (device != null) {
                if (device.getDeviceType() == VDIType.DEVICE_TYPE.CACHED) {
                    device.stopTimers();
                    boolean added = device.handleAdvertisement(null, -60, null);
                    if (added) {
                        device.setPad("on2f1tu8"); //fixed pad for cached patches
                        device.setActive(true);
                        viLog.d(logTag, "addPDList cached device true");
                        if (device.getLastData() != null
                                && device.getLastData().getDeviceId().equals(strDeviceId)) {
                            DataDispatcher.getInstance().dispatchCachedRealTemperature(device.getLastData(), listener);
                        } else {
                            if(temperatureCache.get(device.serialNumber) != null){
                                DataDispatcher.getInstance().dispatchTemperature(temperatureCache.get(device.serialNumber), listener);
                            }
                        }
                        reportConnected(device, bTempUpdate);
                        return true;
                    } else {
                        viLog.d(logTag, "addPDList cached device verification false!");
                    }
                } else if (device.getDeviceType() == VDIType.DEVICE_TYPE.NORMAL) {
                    device.setActive(true);
                    viLog.d(logTag, "addPDList normal device true");
                    if (device.getLastData() != null
                            && device.getLastData().getDeviceId().equals(strDeviceId)) {
                        DataDispatcher.getInstance().dispatchCachedRealTemperature(device.getLastData(), listener);
                    } else {
                        if(temperatureCache.get(device.serialNumber) != null){
                            DataDispatcher.getInstance().dispatchTemperature(temperatureCache.get(device.serialNumber), listener);
                        }
                    }
                    reportConnected(device, bTempUpdate);
                    return true;
                }
                viLog.d(logTag, "addPDList device false!");
            } else {
                // The placeholder has an empty address and last-seen time 0 until one of its
                // advertisements arrives. It is stored under the id exactly as given.
                device = new TempPatchDevice("", strDeviceId, 0);
                device.setActive(true);
                devices.add(device);
                devicesByAddress.put(strDeviceId, device);
                viLog.d(logTag, "addPDList true");
                if(temperatureCache.get(strDeviceId) != null){
                    DataDispatcher.getInstance().dispatchTemperature(temperatureCache.get(strDeviceId), listener);
                }
                reportConnected(device, bTempUpdate);
                return true;
            }
        }

        return false;
    }

    @Override
    public int getPDListLength() {
        if (devices.size() > 0) {
            int count = 0;
            for (TempPatchDevice device : devices) {
                if (device.isActive()) {
                    count++;
                }
            }
            return count;
        } else {
            return 0;
        }
    }

    @Override
    public ArrayList<String> iteratePDList() {
        ArrayList<String> lst = new ArrayList<>();
        if (devices.size() > 0) {
            for (TempPatchDevice device : devices) {
                if (device.isActive()) {
                    lst.add(device.getDeviceId());
                }
            }
        }
        return lst;
    }

    @Override
    public void purgePDList() {
        viLog.d(logTag, "purgePDList() ");
        if (devices.size() > 0) {
            for (TempPatchDevice device : devices) {
                if (device.isActive()) {
                    reportDisconnected(device);
                }
                AutoReconnectStore.clearReconnectDevices();
                device.stopTimers();
            }
            devices.clear();
        }

        for(String key : devicesByAddress.keySet()){
            devicesByAddress.get(key).stopTimers();
        }
        devicesByAddress.clear();
    }

    @Override
    public boolean removePDList(String deviceId) {
        viLog.d(logTag, "removePDList " + deviceId);
        viLog.d(logTag, GSON.toJson(devices));
        if (devices.size() > 0) {
            for (TempPatchDevice device : devices) {
                if (device.getDeviceId().equalsIgnoreCase(deviceId)) {
                    if (device.isActive()) {
                        reportDisconnected(device);
                        removeConnectedLastDevice(device.serialNumber);
                    }
                    device.stopTimers();
                    devices.remove(device);
                    if (updating) {
                        if (getPDListLength() > 0) {
                            updating = true;
                        } else {
                            updating = false;
                            stopScan();
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void removeConnectedLastDevice(String serialNumber) {
        AutoReconnectStore.removeReconnectDevice(serialNumber);
    }

    @Override
    public void resume() {
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= 23)
            suspended = false;
    }

    @Override
    public void setListener(VDICommonBleListener listener) {
        viLog.d(logTag, "setListener: ");
        this.listener = listener;
        tryAutoStart();
    }

    /**
     * Replaced by setListener and cleared by destroy. The Bluetooth-off and location handlers
     * check it for null before use.
     */
    public VDICommonBleListener listener = null;

    @Override
    public void setLostThreshold(int threshold) {
        viLog.d(logTag, "setLostThreshold() ");
        lostThreshold = threshold;
    }

    @Override
    public void setPairingRssi(int pairRssi) {
        viLog.d(logTag, "setPairRssiThreshold: " + pairRssi);
        pairingRssi = pairRssi;
    }

    @Override
    public void startDeviceDiscovery() {
        viLog.d(logTag, "startDeviceDiscovery() ");
        if (!discovering) {
            discovering = true;
            if (hasSingleDevice()) {
                stopAllTimers();
            }
            if (!startScan()) {
                discovering = false;
                if (hasSingleDevice()) {
                    startAllTimers();
                }
            }
        }
    }

    @Override
    public void startTemperatureUpdate() {
        viLog.d(logTag, "startTemperatureUpdate() ");
        if (!updating) {
            updating = true;
            if (hasSingleDevice()) {
                if ((devices != null) && (devices.size() > 0)) {
                    for (TempPatchDevice device : devices) {
                        if (device.isActive()) {
                            applyScanTiming(device.getDeviceType(), device.getSecondMac());
                            long now = System.currentTimeMillis();
                            // Keeps the advertising phase while discarding whole missed periods.
                            // With scanPeriod 16000 and the device last seen 37000 ms ago, 37000 %
                            // 16000 = 5000, so last-seen becomes now - 5000.
                            long realWindowLeft = now - (now - device.getLastSeenTime()) % scanPeriod;
                            device.setLastSeenTime(realWindowLeft);
                        }
                    }
                }
                startAllTimers();
                if (inBackground) {
                    inBackground = false;
                    switchToBackground();
                }
            } else {
                startAlarm();
                startScan();
            }
        }
    }

    @Override
    public void stopDeviceDiscovery() {
        viLog.d(logTag, "stopDeviceDiscovery() ");
        if (discovering) {
            discovering = false;
            stopScan();
            if (hasSingleDevice()) {
                startAllTimers();
            }
        }
    }

    @Override
    public void stopTemperatureUpdate() {
        viLog.d(logTag, "stopTemperatureUpdate() ");
        if (updating) {
            updating = false;
            if (hasSingleDevice()) {
                stopAllTimers();
                if (!discovering) stopScan();
            } else {
                cancelAlarm();
                stopScan();
            }
        }
    }

    @Override
    public void suspend() {
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= 23) {
            suspended = true;
        }
    }

    /**
     * Every advertisement from any device arrives here, so every path that does not match simply
     * returns.
     */
    public void onScanRecord(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String address = device.getAddress();
        String strAddress = address;
        // Two lowercase hex digits per byte, so every offset below counts hex characters, two per
        // byte.
        String hexString = bytesToHex(scanRecord);
        // At most 62 characters, the first 31 bytes, are kept. The length guards below are
        // measured against this truncated string.
        String result = (hexString.length() > 62)
                ? hexString.substring(0, 62) : hexString;

        String codeA = ProtocolConstants.codeA;
        String codeB = ProtocolConstants.codeB;
        String codeC = ProtocolConstants.codeC;
        String codeEncrypt = "0918";
        String codeCompensation = "0a18";
        String codeCache = "0c18";

        // Characters 10 to 14, bytes 5 and 6, hold the protocol id for the family with the fixed
        // prefix. The id is empty when the record is shorter.
        String protocolId = (result.length() >= 14) ? result.substring(10, 14) : "";
        String SN;
        String firmwareVersion = "";
        // Accepted families: any record containing codeA, codeB or codeC anywhere, or one starting
        // with the fixed prefix whose protocol id is codeEncrypt, codeCompensation or codeCache.
        if (result.contains(codeA) || result.contains(codeB) || result.contains(codeC) ||
                (result.startsWith("0201040303") && (protocolId.equalsIgnoreCase(codeEncrypt) ||
                        protocolId.equalsIgnoreCase(codeCompensation) ||
                        protocolId.equalsIgnoreCase(codeCache)))) {
            viLog.d(logTag, "scanRecord = " + result + ", address " + device.getAddress());
            // Each minimum length equals the end of the furthest substring read for that family.
            // For example, codeA reads temperature up to 62 and codeC's offset ends at 60. Shorter
            // records would throw StringIndexOutOfBoundsException inside the scan callback.
            if ((result.startsWith("0201040303") && result.length() < 26)
                    || (result.contains(codeA) && result.length() < 62)
                    || (result.contains(codeB) && result.length() < 56)
                    || (result.contains(codeC) && result.length() < 60)) {
                viLog.d(logTag, "scanRecord too short, ignored");
                return;
            }
            // The serial comes from characters 18 to 26 for the prefixed family and 48 to 56 for
            // codeA. For codeB it is stitched from 20-22, 26-30 and 32-34, which is also 8
            // characters. Only codeA sets a firmware version.
            if (result.startsWith("0201040303")) {
                String deviceInfo = result.substring(18, 26);
                SN = ChargerInfoParser.decodeHexField(deviceInfo, false);
            } else if (result.contains(codeA)) {
                String deviceInfo = result.substring(48, 56);
                SN = ChargerInfoParser.decodeHexField(deviceInfo, true);
                firmwareVersion = "V2.0";
            } else if (result.contains(codeB)) {
                String deviceInfo = result.substring(20, 22) + result.substring(26, 30) + result.substring(32, 34);
                SN = ChargerInfoParser.decodeHexField(deviceInfo, false);
            } else {
                SN = "";
            }

            // Charger records are handled entirely by onChargerFound and never treated as patches.
            if (result.contains(codeC)) {
                onChargerFound(device, result, rssi);
                return;
            }

            // Discovery creates entries only for codeA, encrypted and cached records; codeB and
            // compensation records never add a device. A serial already in the list, compared
            // without regard to case, is skipped. addScannedDevice may still drop a record for
            // weak rssi.
            if (discovering && (result.contains(codeA) ||
                    protocolId.equalsIgnoreCase(codeEncrypt) ||
                    protocolId.equalsIgnoreCase(codeCache))) {
                if (devices.size() == 0) {
                    addScannedDevice(device, rssi, result, SN, firmwareVersion, protocolId);
                } else {
                    boolean newDevice = true;
                    for (TempPatchDevice d : devices) {
                        if (d.getDeviceId().equalsIgnoreCase(SN)) {
                            newDevice = false;
                        }
                    }
                    if (newDevice) {
                        addScannedDevice(device, rssi, result, SN, firmwareVersion, protocolId);
                    }
                }
            }

            // findDevice also returns inactive devices, so discovered but unadded patches still
            // get decoded and cached below.
            TempPatchDevice existingDevice = findDevice(SN);
            if (existingDevice == null) {
                viLog.d(logTag, "found exist device null, do not try to set second mac ");
                return;
            }
            // Per protocol: an encrypted record stores the raw result and stops here unless the
            // password checks out. A compensation record is handed to the device and always stops.
            // A cached record refreshes last-seen and stops unless accepted. Anything else is
            // decoded from fixed offsets.
            if (protocolId.equalsIgnoreCase(codeEncrypt)) {
                existingDevice.setScanResult(result);
                boolean passwordValid = existingDevice.isPasswordValid();
                existingDevice.setDeviceType(VDIType.DEVICE_TYPE.ENCRYPTED);
                if (!passwordValid) {
                    return;
                }
            } else if (protocolId.equalsIgnoreCase(codeCompensation)) {
                existingDevice.handleCompensationAdv(result, strAddress, rssi, listener);
                existingDevice.setDeviceType(VDIType.DEVICE_TYPE.ENCRYPTED);
                return;
            } else if (protocolId.equalsIgnoreCase(codeCache)) {
                existingDevice.setScanResult(result);
                boolean accepted = existingDevice.handleAdvertisement(strAddress, rssi, listener);
                existingDevice.setLastSeenTime(System.currentTimeMillis());
                existingDevice.setDeviceType(VDIType.DEVICE_TYPE.CACHED);
                if (!accepted) {
                    return;
                }
            } else {
                if (result.contains(codeA)) {
                    // Battery is inverted in the record: hex "9b" is 155, and 155 ^ 0xFF gives
                    // 100.
                    String battery = result.substring(56, 58);
                    int pureBattery = Integer.parseInt(battery, 16);
                    existingDevice.setBattery(pureBattery ^ 0xFF); //advertised bit-inverted

                    // Inverted 16-bit value in 1/16 degree steps: hex "fdbf" ^ 0xFFFF = 0x0240 =
                    // 576, and 576 * 0.0625 gives 36.0.
                    String temp = result.substring(58, 62);
                    int pureTemperature = Integer.parseInt(temp, 16);
                    pureTemperature = pureTemperature ^ 0xFFFF; //advertised bit-inverted
                    existingDevice.setTemperature(pureTemperature * 0.0625f);
                } else {
                    if (result.contains(codeB)) {
                        // The codeB layout puts temperature at 50-54 before battery at 54-56, the
                        // reverse of codeA.
                        String battery = result.substring(54, 56);
                        int pureBattery = Integer.parseInt(battery, 16);
                        existingDevice.setBattery(pureBattery ^ 0xFF); //advertised bit-inverted

                        String temp = result.substring(50, 54);
                        int pureTemperature = Integer.parseInt(temp, 16);
                        pureTemperature = pureTemperature ^ 0xFFFF; //advertised bit-inverted
                        existingDevice.setTemperature(pureTemperature * 0.0625f);
                    }
                }
                existingDevice.setDeviceType(VDIType.DEVICE_TYPE.NORMAL);
            }

            // Unless the device reports a changed mac, the first address seen also becomes the mac
            // address, and the second mac follows the latest address. For example, from X both
            // become X; a later record from Y moves only the second mac to Y.
            if (!existingDevice.isMacChanged()) {
                if (existingDevice.getSecondMac().length() == 0) {
                    existingDevice.setMacAddress(address);
                }
                if (!existingDevice.getSecondMac().equalsIgnoreCase(address)) {
                    existingDevice.setSecondMac(address);
                    viLog.d(logTag, "set " + SN + " second mac "+ address);
                }
            }

            // With no live update running, readings are cached only, to be replayed when the
            // device is added.
            if (!updating || (devices.size() == 0)) {
                publishCachedTemperature(SN, protocolId, rssi, strAddress);
                return;
            }

            // Inactive devices get the cache path too; only active ones are dispatched live.
            TempPatchDevice connectedDevice = findConnectedDevice(SN);
            if (connectedDevice == null) {
                publishCachedTemperature(SN, protocolId, rssi, strAddress);
                viLog.d(logTag, "found  device null, do not temperature update ");
                return;
            }

            //skip readings within 2 s of the last one and the cached temperature
            long passedD = ( System.currentTimeMillis() - connectedDevice.getLastSeenTime()) / 1000;
            // Whole seconds by integer division, so 2999 ms gives 2 and a reading is used only
            // after at least 3 s. Cached-family records are excluded here, and they have just
            // refreshed last-seen anyway.
            if (((passedD >  2 )
                    && !protocolId.equalsIgnoreCase(codeCache))) {
                // The stored offset comes from applyOffset reading charger records. 0.28f is the
                // default returned when nothing is stored and is treated as no offset. A stored
                // value exactly equal to it is ignored too.
                float offset = CommonFunction.getFloatPreferenceValue(connectedDevice.getDeviceId() + "V200OffsetPrefix", 0.28f);
                if (offset != 0.28f) {
                    connectedDevice.applyTemperatureOffset(offset);
                }

                // Raw value is the decoded temperature plus the device's calibration offset.
                float rawTemperature = connectedDevice.getTemperature() + connectedDevice.getCalibrationOffset();
                TemperatureInfo info = new TemperatureInfo(SN,rawTemperature, connectedDevice.getBattery());
                info.setMacAddress(address);
                info.setRSSI(rssi);
                info.setPatchFW(connectedDevice.getFirmwareVersion());
                // A zero reading is sent and saved as 0 with NORMAL status. It skips
                // onTemperature, calibration and sendTemperature.
                if (connectedDevice.getTemperature() == 0) {
                    info.setDisplayTemperature(0);
                    info.setRawTemperature(0);
                    info.setTemperatureStatus(VDIType.TEMPERATURE_STATUS.NORMAL);
                    DataDispatcher.getInstance().dispatchTemperature(info, listener);
                    connectedDevice.saveVitalData(info.getMacAddress(),
                            info.getSN(),
                            System.currentTimeMillis(),
                            System.currentTimeMillis(),
                            info.getRawTemperature(),
                            info.getDisplayTemperature(),
                            info.getPatchFW(),
                            info.getRSSI(),
                            info.getPatchBatteryLevel(),
                            false,
                            info.getTemperatureStatus(),
                            info.extraData);

                } else {
                    // The reading is recorded through onTemperature before calibrateTemperature
                    // gives the display value. It is then dispatched, saved and sent with
                    // sendTemperature.
                    connectedDevice.onTemperature(connectedDevice.getTemperature(), System.currentTimeMillis());

                    float displayTemperature = connectedDevice.calibrateTemperature(
                            connectedDevice.getTemperature());
                    info.setDisplayTemperature(displayTemperature);
                    info.setTemperatureStatus(connectedDevice.getTemperatureStatus());
                    DataDispatcher.getInstance().dispatchTemperature(info, listener);
                    connectedDevice.saveVitalData(info.getMacAddress(),
                            info.getSN(),
                            System.currentTimeMillis(),
                            System.currentTimeMillis(),
                            info.getRawTemperature(),
                            info.getDisplayTemperature(),
                            info.getPatchFW(),
                            info.getRSSI(),
                            info.getPatchBatteryLevel(),
                            false,
                            info.getTemperatureStatus(),
                            info.extraData);
                    connectedDevice.sendTemperature(SN, displayTemperature, listener);
                }
            }

            // Runs for every record from the connected device, including ones skipped by the 3 s
            // rule. The scan is paused and both timers restart from this advertisement, so the
            // next scan opens just before the next expected one.
            if (hasSingleDevice() && !discovering && !inBackground) {
                viLog.d(logTag, "mIsBackground = false");
                stopScan();
                cancelTimers(connectedDevice);
                scheduleScan(connectedDevice);
                startTemperatureTimer(connectedDevice);
            }
        }
    }

    /**
     * Mirrors the live computation in onScanRecord but stores the result in temperatureCache
     * instead of dispatching it. The device is looked up in devicesByAddress by serial, and
     * unknown serials are ignored.
     */
    public final void publishCachedTemperature(String SN, String protocolId, int rssi, String strAddress) {
        TempPatchDevice device = devicesByAddress.get(SN);
        if (device == null) return;

        if (((System.currentTimeMillis() / 1000 > 2)
                && !protocolId.equalsIgnoreCase("0c18"))) {
            float offset = CommonFunction.getFloatPreferenceValue(SN + "V200OffsetPrefix", 0.28f);
            if (offset != 0.28f) {
                device.applyTemperatureOffset(offset);
            }

            float rawTemperature = device.getTemperature() + device.getCalibrationOffset();
            TemperatureInfo info = new TemperatureInfo(SN,rawTemperature, device.getBattery());
            info.setMacAddress(strAddress);
            info.setRSSI(rssi);
            info.setPatchFW(device.getFirmwareVersion());
            if (device.getTemperature() == 0) {
                info.setDisplayTemperature(0);
                info.setRawTemperature(0);
                info.setTemperatureStatus(VDIType.TEMPERATURE_STATUS.NORMAL);
                // A zero reading is cached as 0 with NORMAL status, without calibration.
                temperatureCache.put(SN,info);
            } else {
                // onTemperature is called even before the device is added, so its reading history
                // keeps growing.
                device.onTemperature(device.getTemperature(), System.currentTimeMillis());

                float displayTemperature = device.calibrateTemperature(
                        device.getTemperature());
                info.setDisplayTemperature(displayTemperature);
                info.setTemperatureStatus(device.getTemperatureStatus());
                temperatureCache.put(SN,info);
            }
        }
    }

    /**
     * Each byte is masked to 0..255 and padded to two digits. For example, -1 becomes "ff" and 10
     * becomes "0a".
     */
    public String bytesToHex(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int j = 0; j < b.length; j++) {
            String temp = Integer.toHexString(b[j] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            buf.append(temp);
        }

        return buf.toString();
    }

    /**
     * Returns true at once while already scanning. Returns false when checkBle has not stored an
     * adapter, when Bluetooth is off, or when BLUETOOTH_SCAN is not granted on API 31 and later.
     * The scanning flag takes the result of startLeScan, so a failed start leaves it false.
     */
    public boolean startScan() {
        if (scanning) return true;
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                return false;
            }
            if (android.os.Build.VERSION.SDK_INT >= 31 && context.checkSelfPermission(android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                viLog.e(logTag, "no BLUETOOTH_SCAN permission");
                return false;
            }
            boolean startLeScan = bluetoothAdapter.startLeScan(leScanCallback);
            viLog.d(logTag, "attempt to start LE scan: " + startLeScan);
            scanning = startLeScan;
            return startLeScan;
        } else {
            viLog.e(logTag, "null bluetooth adapter");
            return false;
        }
    }

    public void stopScan() {
        if (!scanning) return;
        if (bluetoothAdapter != null) {
            viLog.d(logTag, "attempt to stop LE scan");
            // With Bluetooth off no scan can be running, so only the flag is cleared.
            if (!bluetoothAdapter.isEnabled()) {
                scanning = false;
                return;
            }
            if (android.os.Build.VERSION.SDK_INT >= 31 && context.checkSelfPermission(android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                viLog.e(logTag, "no BLUETOOTH_SCAN permission");
                return;
            }

            bluetoothAdapter.stopLeScan(leScanCallback);
            scanning = false;
        }
    }


    /**
     * Returns the index of the first active device with a matching id, or -1 for a null device, an
     * empty list, or only inactive matches.
     */
    public final int indexOfDevice(TempPatchDevice device) {
        int result = -1;
        if ((devices != null) && (devices.size() > 0)) {
            if (device != null) {
                for (int i = 0; i < devices.size(); i++) {
                    if ((devices.get(i).getDeviceId().equalsIgnoreCase(device.getDeviceId())) &&
                            (devices.get(i).isActive())) {
                        result = i;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Milliseconds since the device was last seen. The -1 result only occurs for a null device. A
     * placeholder with last-seen 0 yields the whole epoch time.
     */
    public final long elapsedSinceLastTemp(TempPatchDevice device) {
        long result;
        if (device != null) {
            result = System.currentTimeMillis() - device.getLastSeenTime();
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Same loss rule as the temperature timer. For example, with a threshold of 3 and scanPeriod
     * 16000, any active device silent for 48000 ms or more is removed. Removing during the loop is
     * allowed because the list iterates over a snapshot.
     */
    public final void checkLostDevices() {
        if (updating && (devices.size() > 0)) {
            for (TempPatchDevice device : devices) {
                if (device.isActive()) {
                    long leftTime = elapsedSinceLastTemp(device);
                    if (leftTime == -1) {
                        return;
                    }
                    int lossCount = (int) (leftTime / scanPeriod);
                    if ((lostThreshold > 0) && (lossCount >= lostThreshold)) {
                        handleDeviceLost(device.getDeviceId());
                    }
                }
            }
        }
    }

    /**
     * Removes the device first, reporting a disconnect if it was active, then tells the listener.
     */
    public final void handleDeviceLost(String deviceId) {
        removePDList(deviceId);
        listener.onDeviceLost(deviceId);
    }


    /**
     * Records below pairingRssi are dropped before anything is created. codeA records become
     * NORMAL and cached records become CACHED, and both may reconnect automatically. Encrypted
     * records are only announced, since they need a password through addPDList.
     */
    public final void addScannedDevice(
            BluetoothDevice device,
            final int rssi,
            String scanResult,
            String SN,
            String firmwareVersion, String protocolId) {
        boolean cached = protocolId.equalsIgnoreCase("0c18");
        boolean encrypted = protocolId.equalsIgnoreCase("0918");

        if (rssi < pairingRssi) {
            return;
        }

        viLog.d(logTag, "found device " + SN + ", address " + device.getAddress());
        TempPatchDevice scannedDevice = new TempPatchDevice(device.getAddress(), SN, System.currentTimeMillis());
        scannedDevice.setFirmwareVersion(firmwareVersion);
        DeviceInfo scanDevice = new DeviceInfo(SN, device.getAddress(),rssi);
        if (scanResult.contains(ProtocolConstants.codeA)) {
            scannedDevice.setDeviceType(VDIType.DEVICE_TYPE.NORMAL);
            scanDevice.setDeviceType(VDIType.DEVICE_TYPE.NORMAL);
            devices.add(scannedDevice);
            devicesByAddress.put(scannedDevice.getDeviceId(), scannedDevice);
            listener.onNewDeviceDiscovered(scanDevice);
            // Adds the device as a non-manual connect and starts updates; startTemperatureUpdate
            // does nothing if updates are already running.
            if(autoConnect && AutoReconnectStore.isReconnectDevice(SN)) {
                addDevice(SN, false);
                startTemperatureUpdate();
            }
        } else {
            if (encrypted) {
                scannedDevice.setScanResult(scanResult);
                scannedDevice.setDeviceType(VDIType.DEVICE_TYPE.ENCRYPTED);
                scanDevice.setDeviceType(VDIType.DEVICE_TYPE.ENCRYPTED);
                devices.add(scannedDevice);
                devicesByAddress.put(scannedDevice.getDeviceId(), scannedDevice);
                listener.onNewDeviceDiscovered(scanDevice);
            } else if (cached) {
                scannedDevice.setScanResult(scanResult);
                scannedDevice.setDeviceType(VDIType.DEVICE_TYPE.CACHED);
                scanDevice.setDeviceType(VDIType.DEVICE_TYPE.CACHED);
                devices.add(scannedDevice);
                devicesByAddress.put(scannedDevice.getDeviceId(), scannedDevice);
                listener.onNewDeviceDiscovered(scanDevice);
                if(autoConnect && AutoReconnectStore.isReconnectDevice(SN)) {
                    addDevice(SN, false);
                    startTemperatureUpdate();
                }
            }
        }
    }

    /**
     * Last connect time per device id, used by reportDisconnected to fill in the connect time.
     */
    public HashMap<String, Long> connectTimes = new HashMap<>();

    /**
     * Saves a Connect event to both DatabaseManager and CloudEventStore, plus a ConnectEvent under
     * the projectId extra. The timezone offset is in seconds, so UTC+8 gives 28800. bAppInit
     * becomes manual 1 or 0. With autoConnect on, the device is remembered for reconnection.
     */
    public final void reportConnected(TempPatchDevice device, boolean bAppInit) {
        long now = System.currentTimeMillis();

        connectTimes.put(device.getDeviceId(), now);
        CloudEvent cloudEvent = new CloudEvent()
                .setType("sensorEvent")
                .setSensorId(device.getDeviceId())
                .setManual(bAppInit ? 1 : 0)
                .setTimezone()
                .setTimezoneName()
                .setSubtype("Connect")
                .setSubjectId((String) VitalClient.getInstance().getBuilder().getExtra("subjectId"))
                .setRecordTime(now);
        DatabaseManager.saveCloudEvents(cloudEvent);
        CloudEventStore.saveEvent(device.getDeviceId(), cloudEvent);
        ConnectEventStore.saveConnectEvent((String) VitalClient.getInstance().getBuilder().getExtra("projectId"),
                device.getDeviceId(),
                new ConnectEvent(device.getDeviceId(),
                        "Temperature",
                        TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000,
                        TimeZone.getDefault().getID(),
                        (String) VitalClient.getInstance().getBuilder().getExtra("id"),
                        (String) VitalClient.getInstance().getBuilder().getExtra("tokenRequestId"),
                        now));
        if(autoConnect) {
            AutoReconnectStore.addReconnectDevice(device.getDeviceId());
        }
    }

    /**
     * Manual is always 1, and connect time is -1 when this instance never recorded a connect for
     * the device. No ConnectEventStore entry is written.
     */
    public final void reportDisconnected(TempPatchDevice device) {
        CloudEvent cloudEvent = new CloudEvent()
                .setType("sensorEvent")
                .setSensorId(device.getDeviceId())
                .setManual(1)
                .setConnectTime(connectTimes.get(device.getDeviceId()) == null ? -1L : connectTimes.get(device.getDeviceId()).longValue())
                .setTimezone()
                .setTimezoneName()
                .setSubtype("Disconnect")
                .setSubjectId((String) VitalClient.getInstance().getBuilder().getExtra("subjectId"))
                .setRecordTime(System.currentTimeMillis());
        DatabaseManager.saveCloudEvents(cloudEvent);
        CloudEventStore.saveEvent(device.getDeviceId(), cloudEvent);
    }

    /**
     * The offset is parsed and stored for every charger record. The charger details reach the
     * listener only when a patch with the same serial is connected.
     */
    public final void onChargerFound(BluetoothDevice device, String scanResult, int rssi) {
        ChargerInfo charger = ChargerInfoParser.parseChargerInfo(scanResult);


        viLog.d(logTag, charger.toString());

        applyOffset(charger.getSN(), scanResult, charger);
        if (findConnectedDevice(charger.getSN()) != null) {
            charger.setMacAddress(device.getAddress());
            charger.setRSSI(rssi);
            listener.onChargerInfoUpdate(charger);
        }

    }


    /**
     * Example: "ff37" ^ 0xFFFF = 200, giving 0.02. "7f37" ^ 0xFFFF = 32968, which is at or above
     * 32768, so 32968 - 32768 = 200, giving -0.02. The result is saved under the serial's
     * preference key, which onScanRecord and publishCachedTemperature read.
     */
    public final void applyOffset(String SN, String scanResult, ChargerInfo charger) {
        float offsetFloat = 0.28f;
        String rawOffset = scanResult.substring(56, 60);
        if (!rawOffset.equals("0000")) {
            int offset = 0;
            offset = Integer.parseInt(scanResult.substring(56, 60), 16);
            offset = offset ^ 0xFFFF;

            if (offset >= Math.pow(2, 15)) {
                offset = offset - (int) Math.pow(2, 15);

                offsetFloat = 0 - offset * 0.0001f;
            } else {
                offsetFloat = offset * 0.0001f;
            }

            viLog.i(logTag, "offset  value is " + offsetFloat);
            CommonFunction.saveFloatPreferenceValue(SN + "V200OffsetPrefix", offsetFloat);

        }
        // When the raw field is "0000", nothing is saved and the charger carries 0.28, the value
        // the readers treat as no offset.
        charger.setOffset(offsetFloat);
    }

    /**
     * samsungDevice turns off the background, foreground and wakeUp switching. sdkAboveM becomes
     * true only from API 24, and wakeUp needs it to restart the scan.
     */
    public final void readManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= 23) {
            samsungDevice = true;
        }
        if (Build.VERSION.SDK_INT > 23) sdkAboveM = true;
        viLog.i(logTag, "device manufacturer is " + manufacturer);
    }
}
