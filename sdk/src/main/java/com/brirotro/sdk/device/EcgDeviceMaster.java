/*
 * Drives one ECG patch over Bluetooth: a chain of asynchronous commands sets the patch up after
 * connecting, and afterwards incoming notification frames and status events are routed to a data
 * controller and to the app's listeners. The connect path runs in a fixed order, and each step
 * starts the next one from its callback. The steps are: RSSI read, device info, version, listener
 * binding and MTU, notifications, serial number, patch info, channel number, product type,
 * accelerometer calibration, flash number, patch status, baseline check, clock sync, optional
 * sampling start, then a delayed ready notice and a flash ack. Most step failures release the
 * connection and report the error code to the connect listener, while a few listed codes are
 * tolerated with default values. Shared state such as the patch status, stream config, battery
 * info and data controller is filled in along this chain and cleared by release.
 */
package com.brirotro.sdk.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.SystemClock;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.DefaultCallback;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.base.CommandFactory;
import com.brirotro.sdk.base.CommandQueue;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.bleevent.CharacteristicChangedEvent;
import com.brirotro.sdk.connect.ConnectCallback;
import com.brirotro.sdk.callback.DataDispatcher;
import com.brirotro.sdk.command.SyncTimeZoneCommand;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.gatt.NotifyRequest;
import com.brirotro.sdk.gatt.ReadRemoteRssiRequest;
import com.brirotro.sdk.y2.EventLogger;
import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.report.CloudEventReporter;
import com.brirotro.sdk.status.PatchStatusParser;
import com.brirotro.sdk.vital.GeneralVitalManager;
import com.brirotro.sdk.vital.VitalBleManager;
import com.brirotro.sdk.vital.VitalCommandListener;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.command.base.CommandAllType;
import com.brirotro.sdk.command.base.CommandType;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.data.stream.posture.PostureCalibrationHelper;
import com.brirotro.sdk.device.vv330.DataStreamConfig;
import com.brirotro.sdk.device.vv330.DataStreamMode;
import com.brirotro.sdk.device.vv330.helper.VitalHelper;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.PatchStatusInfo;
import com.brirotro.sdk.model.cloud.CloudEvent;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.open.evnet.TimezoneSyncEvent;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.utils.MapUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Connection for one patch. bindConnection registers it with the BLE manager as a data listener,
 * and ConnectCallback comes in through the connect and startConnect overrides.
 */
public class EcgDeviceMaster extends DeviceConnection implements ConnectCallback, BleManager2.DataListener {

  /**
   * Suffix of the per-device storage key built by getTemperatureKey; the device id is prepended so
   * each patch keeps its own stored compensation.
   */
  public static final String TEMPERATURE_COMPENSATION_KEY = "key_temperature_compensation_pre";

  public static final String LOG_TAG = "DeviceMaster_ECG";
  /**
   * Set by startCalibration and cleared only by clearCalibrationPending; nothing in this class
   * acts on it beyond those accessors.
   */
  public boolean calibrationPending;     //姿态校准 挂起
  public PostureCalibrationHelper.CalibrationType calibrationType;    //姿态校准类型
  /**
   * Null until readPatchConfig, which treats a null from the patch as true; checkBaseline may then
   * change it after a status query. dispatchConnectStep unboxes it, so it must be set before that
   * step.
   */
  public Boolean baseLineAlgoOpen;
  /**
   * Created once by initDataController (GeneralVitalManager for VV310, VitalBleManager otherwise)
   * and set back to null by release; while it is null, received frames are dropped.
   */
  public VitalCommandListener dataController;
  /**
   * Latest patch status, taken from readPatchConfig or from a PatchStatusEvent for this device;
   * updateBatteryInfo writes new battery data into it.
   */
  public PatchStatusInfo patchStatus;
  /**
   * Holds the commands handed over by handleCommand. Its current call goes with each received
   * frame so the controller can pair a reply with the command awaiting it.
   */
  public CommandQueue commandQueue;
  /**
   * Flash count first read by readFlashNumber, then replaced by the remainder reported through
   * onFlashStatusChange.
   */
  public long flashRemainder;
  /**
   * Set once a reported remainder exceeds 30, so that a later drop to 0 is logged exactly once as
   * a FlashClear event.
   */
  public boolean flashWasFull;
  public CommandFactory commandFactory;
  public BatteryInfo batteryInfo;
  /**
   * Starts at -1.0f and changes only through setTemperatureOffset; it is separate from the stored
   * compensation returned by getTemperatureCompensation.
   */
  public float temperatureOffset;
  /**
   * Built in readPatchConfig from the patch's stream flags and destroyed in release. A null value
   * means setup has not reached that step, and getDataStreamMode then reports None.
   */
  public DataStreamConfig dataStreamConfig;
  /**
   * Wall-clock time of the last received data. onReceiveData stamps it and the lead-off check
   * reads it.
   */
  public long lastDataTime;
  /**
   * Handed to the data controller when it is created, so controller events come back here and fan
   * out to both app listeners.
   */
  public DeviceDataListener deviceStatusCallback = new DeviceStatusHandler(this);

  /**
   * SystemClock.elapsedRealtime of the last BatteryLow event. Starting at 0 lets the first
   * zero-percent reading report as soon as uptime passes 10 seconds.
   */
  public long lastBatteryLowTime = 0;
  /**
   * Patch time accepted during the clock step: the time read from or written to the patch, or the
   * phone's time when the read or write is skipped or a tolerated error occurs.
   */
  public long patchClockTime;


  /**
   * Receives device events from the data controller, updates the master's state and cloud events,
   * then passes each event on to dataReceiveListener and deviceStatusListener when they are set.
   */
  private static class DeviceStatusHandler implements DeviceDataListener {

    private final EcgDeviceMaster master;
    /**
     * A single runnable is reused for every schedule, so removeCallbacks with it cancels whichever
     * check is pending.
     */
    private Runnable leadOffCheck;

    public DeviceStatusHandler(EcgDeviceMaster master) {
      this.master = master;
      this.leadOffCheck = new LeadOffCheckTask(this);
    }

    @Override
    public void onBatteryChange(Device device, Map<String, Object> map) {
      master.requestRssi();
      // A missing or unparsable "data" entry yields null, and the stored battery info is then left
      // as it was.
      BatteryInfo batteryInfo = MapUtils.parserMapValue(map, "data", BatteryInfo.class, null);
      if (batteryInfo != null) {
        master.updateBatteryInfo(batteryInfo);
      }
      if (master.dataReceiveListener != null) {
        master.dataReceiveListener.onBatteryChange(device, map);
      }
      if (master.deviceStatusListener != null) {
        master.deviceStatusListener.onBatteryChange(device, map);
      }
    }

    @Override
    public void onDeviceInfoUpdate(Device device, Map<String, Object> map) {
      if (master.dataReceiveListener != null) {
        master.dataReceiveListener.onDeviceInfoUpdate(device, map);
      }
      if (master.deviceStatusListener != null) {
        master.deviceStatusListener.onDeviceInfoUpdate(device, map);
      }
    }

    @Override
    public void onFlashStatusChange(Device device, int remainder) {
      // Example: remainders 45, 10, 0, 0 set the flag at 45, report FlashClear once at the first 0
      // and clear the flag, so the second 0 reports nothing.
      master.flashRemainder = remainder;
      if (remainder > 30) {
        master.flashWasFull = true;
      }
      if (remainder == 0 && master.flashWasFull) {
        // The flag is cleared before the event is built, so only one FlashClear is saved and
        // reported per fill-and-empty cycle.
        master.flashWasFull = false;
        CloudEvent cloudEvent = new CloudEvent()
                .setSubtype("FlashClear")
                .setType("sensorEvent")
                .setSensorId(master.device.getName())
                .setManual(1)
                .setTimezone()
                .setTimezoneName()
                .setSubjectId((String) VitalClient.getInstance().getBuilder().getExtra("subjectId"))
                .setRecordTime(System.currentTimeMillis());
        // The event is saved locally first and then sent through the cloud reporter under the
        // device name.
        DatabaseManager.saveCloudEvents(cloudEvent);
        // member event reporting
        CloudEventReporter.report(master.device.getName(), cloudEvent);
      }
      if (master.dataReceiveListener != null) {
        master.dataReceiveListener.onFlashStatusChange(device, remainder);
      }
      if (master.deviceStatusListener != null) {
        master.deviceStatusListener.onFlashStatusChange(device, remainder);
      }
    }

    @Override
    public void onFrameDataStatusChange(Device device, long i) {
      if (master.dataReceiveListener != null) {
        master.dataReceiveListener.onFrameDataStatusChange(device, i);
      }
      if (master.deviceStatusListener != null) {
        master.deviceStatusListener.onFrameDataStatusChange(device, i);
      }
    }

    /**
     * Runs on the master's main handler after a lead-off. It reports a LeadOff event only once no
     * data has arrived for 100 seconds; otherwise it waits out the rest of that time.
     */
    private static class LeadOffCheckTask implements Runnable {

      private final DeviceStatusHandler handler;

      public LeadOffCheckTask(DeviceStatusHandler handler) {
        this.handler = handler;
      }

      @Override
      public void run() {
        // Reads the flag stored by onLeadStatusChange; if the lead came back on meanwhile, the
        // task does nothing.
        boolean isLeadOn = (Boolean) handler.master.device.getExtraInfo("patchLeadStatus");
        if (!isLeadOn) {
          long currentTimeMillis = System.currentTimeMillis();
          // Example: data last arrived at T and the check runs at T+60000. The timeout T+100000 is
          // still ahead, so the task is rescheduled for 40000 ms; a run at T+100000 or later
          // reports instead.
          long leadOffTimeoutTime = handler.master.lastDataTime + 100000;
          if (leadOffTimeoutTime <= currentTimeMillis) {
            CloudEvent cloudEvent = new CloudEvent()
                    .setSubtype("LeadOff")
                    .setType("sensorEvent")
                    .setSensorId(handler.master.device.getName())
                    .setSubjectId((String) VitalClient.getInstance().getBuilder().getExtra("subjectId"))
                    .setRecordTime(System.currentTimeMillis())
                    .setManual(1)
                    .setTimezone()
                    .setTimezoneName();
            // After reporting, the check is not rescheduled; only a new lead-off starts another
            // one.
            DatabaseManager.saveCloudEvents(cloudEvent);
            // member event reporting
            CloudEventReporter.report(handler.master.device.getName(), cloudEvent);
          } else {
            handler.scheduleLeadOffCheck(leadOffTimeoutTime - currentTimeMillis);
          }
        }
      }
    }

    private void scheduleLeadOffCheck(long delay) {
      // Removing before posting keeps at most one pending check of this runnable.
      master.mainHandler.removeCallbacks(leadOffCheck);
      master.mainHandler.postDelayed(leadOffCheck, delay);
    }

    @Override
    public void onLeadStatusChange(Device device, boolean isLeadOn) {
      // Stored before scheduling, so LeadOffCheckTask sees the current lead state when it runs.
      master.putExtraInfo("patchLeadStatus", isLeadOn);
      EventLogger.logLeadStatus(master.device, "leadStatus", isLeadOn);
      if (isLeadOn) {
        master.mainHandler.removeCallbacks(leadOffCheck);
        // Lead-on cancels the pending check and sends an ack with an error count of 0 through
        // sendDataAck, which may skip it for some models or for stream mode None.
        master.sendDataAck(0);
      } else {
        // The first check comes after the full 100 seconds, and the task reschedules itself if
        // data arrived in the meantime.
        scheduleLeadOffCheck(100 * 1000);
      }
      if (master.dataReceiveListener != null) {
        master.dataReceiveListener.onLeadStatusChange(device, isLeadOn);
      }
      if (master.deviceStatusListener != null) {
        master.deviceStatusListener.onLeadStatusChange(device, isLeadOn);
      }
    }

    @Override
    public void onReceiveData(Device device, Map<String, Object> value) {
      // This timestamp postpones any pending lead-off report.
      master.lastDataTime = System.currentTimeMillis();
      // Data goes through DataDispatcher to both the data listener and the sample-data listener,
      // and either listener may be null here.
      DataDispatcher.getInstance().dispatchData(device, value, master.dataReceiveListener);
      DataDispatcher.getInstance().dispatchSampleData(device, value, master.sampleDataReceiveListener);
    }

    @Override
    public void onFlashUploadFinish(Device device) {
      if (master.dataReceiveListener != null) {
        master.dataReceiveListener.onFlashUploadFinish(device);
      }
      if (master.deviceStatusListener != null) {
        master.deviceStatusListener.onFlashUploadFinish(device);
      }
    }
  }

  public boolean isCalibrationPending() {
    return calibrationPending;
  }

  public void clearCalibrationPending() {
    calibrationPending = false;
  }


  /**
   * Reacts to stream mode changes for this device only. Leaving None sends one ack, because
   * sendDataAck returns early while the config's mode is None.
   */
  @Subscribe
  public void onDataModeChange(DataStreamConfig.DataModeChangeEvent event) {
    //filter
    if (!event.device.equals(device)) {
      return;
    }
    if (event.preMode == DataStreamMode.None) {
      sendDataAck(1);
    }
  }

  @Override
  @Subscribe
  public void onInitProfileEvent(InitProfileEvent event) {
    // The superclass handling runs before the device filter, so it sees events for every device.
    super.onInitProfileEvent(event);
    if (!device.equals(event.device)) {
      return;
    }
    if (dataController != null) {
      // profile is an inherited field, updated by the superclass handler before the controller is
      // told about the change.
      dataController.onProfileChanged(profile);
    }
  }

  public PatchStatusInfo getPatchStatus() {
    return patchStatus;
  }

  @Subscribe
  public void onPatchStatusInfo(PatchStatusParser.PatchStatusEvent event) {
    // A null device throws here, before the device filter is reached.
    Objects.requireNonNull(event.device);
    if (!device.equals(event.device)) {
      return;
    }
    patchStatus = event.info;
    // Besides storing the status, this mirrors the lead flag, the sampling flag and the optional
    // acc flags into the device extras.
    updatePatchStatus(patchStatus);
  }

  public void startCalibration(PostureCalibrationHelper.CalibrationType type) {
    calibrationPending = true;
    calibrationType = type;
  }

  public PostureCalibrationHelper.CalibrationType getCalibrationType() {
    return calibrationType;
  }

  public void setPatchStatus(PatchStatusInfo patchStatus) {
    this.patchStatus = patchStatus;
  }

  public long getFlashRemainder() {
    return flashRemainder;
  }

  public float getTemperatureOffset() {
    return temperatureOffset;
  }

  public final String getTemperatureKey() {
    // Example: device id "X" gives the key "X_key_temperature_compensation_pre".
    return device.getId() + "_" + TEMPERATURE_COMPENSATION_KEY;
  }

  public EcgDeviceMaster(Context context, DeviceHub deviceHub, Device device) {
    super(context, deviceHub, device);
    temperatureOffset = -1.0f;
    lastBatteryLowTime = 0;

    commandQueue = new CommandQueue();
    commandFactory = new CommandFactory();
  }

  public float getTemperatureCompensation() {
    // Returns 0f when saveTemperatureCompensation has stored nothing for this device.
    return VivaLINKMMKV.defaultMMKV().getFloat(getTemperatureKey(), 0f);
  }

  @Override
  public void releaseConnection() {
    release();
  }

  @Override
  public Map<String, Object> newDataMap() {
    Map<String, Object> value = new HashMap<>();
    // batteryInfo may still be null here before the first battery update.
    value.put("batteryInfo", batteryInfo);
    return value;
  }

  @Override
  public void disableNotification(final Callback callback) {
    disableNotification(callback, true);
  }

  public void queryStatus(final Callback callback) {
    // Command 2003 with a 3000 ms timeout. checkBaseline uses only whether it succeeds or fails,
    // and the given callback must be non-null.
    CommandRequest commandRequest = new CommandRequest.Builder().setType(2003).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        callback.onComplete(value);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        callback.onError(errorCode, errorMessage);
      }
    });
    // Built through commandFactory for this device, then run on the dispatcher's internal path, as
    // every connect step is.
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  /**
   * Always returns true, whether or not a controller exists.
   */
  public boolean resetController() {
    if (dataController != null) {
      dataController.isEnabled();
    }
    return true;
  }

  public void connectWithMtu(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    // Asks for a 517-byte MTU. On success it binds the listeners and enables notifications, just
    // as the tolerated error below does at the default size.
    requestMtu(517, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        // bindConnection has already run in readVersionInfo; it runs again here, and
        // initDataController keeps the existing controller.
        bindConnection(connectListener, options);
        enableNotify(connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        // 3209 means the MTU request is not supported, so the connection goes on at the default
        // MTU. Any other MTU error releases the connection and reports the error.
        if (errorCode == BleCode.REQUEST_LOW_API_EXCEPTION) {
          LogUtils.w("not support requestMtu request, mtu set to 23");
          bindConnection(connectListener, options);
          enableNotify(connectListener, options);
        } else {
          releaseConnection();
          if (connectListener != null) {
            connectListener.onError(device, errorCode, errorMessage);
          }
        }
      }
    }, false);
  }

  public void enableNotify(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    enableNotification(new NotifyRequest.NotifyListener() {
      // The success flag is not checked: completing the notify request is enough to report
      // onEnableNotify and go on to the serial number.
      @Override
      public void onComplete(boolean success) {
        if (connectListener != null) {
          connectListener.onEnableNotify(device);
        }
        LogUtils.i("BluetoothConnectListener#onEnableNotify()");
        readSerialNumber(connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        releaseConnection();
        if (connectListener != null) {
          connectListener.onError(device, errorCode, errorMessage);
        }
      }
    });
  }

  public final void readAccTempCalibration(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.readAccTempCalibration).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        // A missing calibration defaults to 0, and the chain then moves to readFlashNumber.
        Integer calibration = MapUtils.parserMapValue(value, "calibration", Integer.class, 0);
        device.putExtraInfo("accChipTempCalibration", calibration);
        readFlashNumber(connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        // Errors 4024 and 4026 store calibration 0 and continue; any other error ends the
        // connection.
        if (errorCode == 4024 || errorCode == 4026) {
          device.putExtraInfo("accChipTempCalibration", 0);
          readFlashNumber(connectListener, options);
        } else {
          releaseConnection();
          if (connectListener != null) {
            connectListener.onError(device, errorCode, errorMessage);
          }
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public final void readProductType(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    CommandRequest commandRequest = new CommandRequest.Builder().setType(2030).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        Integer productType = MapUtils.parserMapValue(value, "productType", Integer.class, 0);
        // Replaces the productType 0 placeholder that startConnect put in the extras.
        device.putExtraInfo("productType", productType);
        readAccTempCalibration(connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        // 4024 / 4026: fall back to product type 0 and continue
        if (errorCode == 4024 || errorCode == 4026) {
          device.putExtraInfo("productType", 0);
          readAccTempCalibration(connectListener, options);
        } else {
          releaseConnection();
          if (connectListener != null) {
            connectListener.onError(device, errorCode, errorMessage);
          }
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public void readVersionInfo(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.readVersion).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        // Both strings come from the reply; an empty or null firmware version skips the VVBP check
        // below.
        String fwVersion = (String) value.get("fwVersion");
        String hwVersion = (String) value.get("hwVersion");
        DeviceInfoUtils.setFwVersion(device, fwVersion);
        DeviceInfoUtils.setHwVersion(device, hwVersion);
        // The serial derived from the name is stored now; readSerialNumber may later set the
        // serial the patch itself reports.
        device.putExtraInfo("sn", parseSnFromName(device));
        if (!StringUtils.isEmpty(fwVersion)) {
          // firmware between 1.0.9.0001 and 1.0.9.0016 (exclusive) is a VVBP device
          if (VersionUtils.compareVersion(fwVersion, "1.0.9.0001") > 0) {
            if (VersionUtils.compareVersion(fwVersion, "1.0.9.0016") < 0) {
              device.setModel(DeviceModel.VVBP);
            }
          }
        }
        // Bound before the notify step, so the controller exists when setSnAndHw runs in
        // readSerialNumber.
        bindConnection(connectListener, options);
        // Only the two VV330 models negotiate a larger MTU before notifications; every other
        // model, VVBP included, goes straight to enabling them.
        if (device.getModel() == DeviceModel.VV330_1 || device.getModel() == DeviceModel.VV330_2) {
          connectWithMtu(connectListener, options);
        } else {
          enableNotify(connectListener, options);
        }
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        releaseConnection();
        if (connectListener != null) {
          connectListener.onError(device, errorCode, errorMessage);
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public void readSerialNumber(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.readSerialNumber).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        String sn = (String) value.get("sn");
        // An empty serial keeps the previous one and is not passed to the controller.
        if (!StringUtils.isEmpty(sn)) {
          device.setSn(sn);
          // The hardware version was stored by readVersionInfo earlier in the chain.
          setSnAndHw(device.getSn(), DeviceInfoUtils.getHwVersion(device));
        }
        readPatchInfo(connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        releaseConnection();
        if (connectListener != null) {
          connectListener.onError(device, errorCode, errorMessage);
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public final void readChannelNumber(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.readChannelNumber).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        // Defaults to null; errors 4024 and 4026 below skip storing a channel number at all.
        String channelNumber = MapUtils.parserMapValue(value, "channelNumber", String.class, null);
        device.putExtraInfo("channelNumber", channelNumber);
        readProductType(connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        // 4024 / 4026: continue without the channel number
        if (errorCode == 4024 || errorCode == 4026) {
          readProductType(connectListener, options);
        } else {
          releaseConnection();
          if (connectListener != null) {
            connectListener.onError(device, errorCode, errorMessage);
          }
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public void readPatchInfo(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.readPatchInfo).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        // The reply content is not used; only success moves the chain on to readChannelNumber.
        readChannelNumber(connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        releaseConnection();
        if (connectListener != null) {
          connectListener.onError(device, errorCode, errorMessage);
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public void initDataController() {
    // Calling this again while a controller exists does nothing, so the controller and its state
    // survive repeated binds.
    if (dataController == null) {
      // init vv330 SN / model
      DeviceInfoUtils.initVVDeviceSN(device);
      // The SN and model set up on the line before decide which controller class handles the data.
      if (DeviceInfoUtils.isVV310(device)) {
        dataController = new GeneralVitalManager(this, device, deviceStatusCallback);
      } else {
        dataController = new VitalBleManager(this, device, deviceStatusCallback);
      }
    }
  }

  public boolean isDeviceReady() {
    return isReady();
  }

  public DataStreamConfig getDeviceConfig() {
    return dataStreamConfig;
  }

  public VitalCommandListener getDataController() {
    return dataController;
  }

  public DataStreamConfig getDataStreamConfig() {
    return dataStreamConfig;
  }

  public DataStreamMode getDataStreamMode() {
    if (dataStreamConfig == null) {
      return DataStreamMode.None;
    }
    return dataStreamConfig.getDataStreamMode();
  }

  /**
   * Filters raw characteristic events. Only events whose Bluetooth address equals this device's
   * id, and that carry a characteristic with a UUID and at least one byte, reach
   * onCharacteristicReceived.
   */
  public final void handleCharacteristicChanged(CharacteristicChangedEvent event) {
    BluetoothDevice bluetoothDevice = event.bluetoothDevice;
    if (bluetoothDevice != null && !bluetoothDevice.getAddress().isEmpty()) {
      if (!event.bluetoothDevice.getAddress().equals(device.getId())) {
        return;
      }
      BluetoothGattCharacteristic characteristic = event.characteristic;
      if (characteristic != null && characteristic.getUuid() != null) {
        byte[] value = event.value;
        if (value != null && value.length != 0) {
          onCharacteristicReceived(device, event.characteristic, value);
        }
      }
    }
  }

  @Override
  public void connect(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    // RSSI is read first, but its outcome never blocks connecting: both branches go on to
    // startConnect.
    readRemoteRssi(new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        if (value.get("rssi") != null) {
          // Only an Integer value updates the device's RSSI.
          if (value.get("rssi") instanceof Integer) {
            Integer rssi = (Integer) value.get("rssi");
            device.setRssi(rssi);
          }
        }
        startConnect(connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        startConnect(connectListener, options);
      }
    });
  }

  public void readFlashNumber(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.readFlashNumber).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        try {
          // If "number" is missing, unboxing the null into the long field throws; the catch logs
          // it, flashRemainder keeps its old value, and the chain still goes on.
          Long number = MapUtils.parserMapValue(value, "number", Long.class, null);
          flashRemainder = number;
          // Only VitalBleManager takes the starting flash number.
          if (dataController instanceof VitalBleManager) {
            ((VitalBleManager) dataController).setPreFlashNum(number.intValue());
          }
        } catch (Exception e) {
          LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, EcgDeviceMaster.this) + ", e = " + e.getMessage());
        }
        readPatchConfig(connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        // ignore the error and continue
        readPatchConfig(connectListener, options);
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public final void queryDeviceInfo(final Callback callback) {
    // Command 2034, used by checkTimeZone. On failure it releases the connection and reports to
    // the inherited connectListener, not to the given callback.
    CommandRequest commandRequest = new CommandRequest.Builder().setType(2034).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        callback.onComplete(value);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        releaseConnection();
        if (connectListener != null) {
          connectListener.onError(device, errorCode, errorMessage);
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public void setDataStreamMode(DataStreamMode dataMode, Callback callback) {
    if (dataStreamConfig == null) {
      // With no stream config, that is before the patch status was read or after release, the
      // callback gets REQUEST_DEVICE_NOT_CONNECTED at once.
      callback.onError(BleCode.REQUEST_DEVICE_NOT_CONNECTED, "is your device not connected?");
      return;
    }
    dataStreamConfig.setDataStreamMode(dataMode, callback);
  }

  /**
   * Takes the text after a known prefix. "Vitalscout_" is 11 characters and "ECGRec_" is 7, so
   * "ECGRec_123" gives "123"; other names, and empty ones, give "".
   */
  public final String parseSnFromName(Device device) {
    String deviceName = device.getName();
    if (StringUtils.isEmpty(deviceName)) {
      return "";
    }
    if (deviceName.startsWith("Vitalscout_")) {
      return deviceName.substring(11);
    } else if (deviceName.startsWith("ECGRec_")) {
      return deviceName.substring(7);
    }
    return "";
  }

  @Override
  public void readRemoteRssi(Callback callback) {
    readRemoteRssi(callback, true);
  }

  public void readPatchConfig(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.readPatchStatus).setTimeout(3000).build();
    // Sent through VitalHelper rather than commandFactory; the reply's "data" entry is cast to
    // PatchStatusInfo and used without a null check.
    VitalHelper.handleRequest(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        patchStatus = (PatchStatusInfo) value.get("data");
        // A fresh config is built on every connect, seeded with the patch's real-time and flash
        // channel flags.
        dataStreamConfig = new DataStreamConfig(EcgDeviceMaster.this, EcgDeviceMaster.this.device);
        dataStreamConfig.setRTSDataSend(patchStatus.RTSDataSend);
        dataStreamConfig.setRTSDataSaveToFlash(patchStatus.RTSDataSaveToFlash);
        dataStreamConfig.setRTSChannelEnable(patchStatus.RTSChannelEnable);
        dataStreamConfig.setFlashChannelEnable(patchStatus.flashChannelEnable);
        updateBatteryInfo(patchStatus.batteryInfo);
        updatePatchStatus(patchStatus);
        // A null from the patch counts as on; checkBaseline can still change the value.
        baseLineAlgoOpen = patchStatus.baseLineAlgoOpen == null || patchStatus.baseLineAlgoOpen;
        checkBaseline(patchStatus, connectListener, options);
        // The sampling multiple and the ECG and acc frequencies from the status replace the
        // frequency values that startConnect took from the device info.
        device.putExtraInfo("samplingMultiple", patchStatus.samplingMultiple);
        device.putExtraInfo("ecgSamplingFrequency", patchStatus.ecgSampleFrequency);
        device.putExtraInfo("accSamplingFrequency", patchStatus.accSampleFrequency);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        releaseConnection();
        if (connectListener != null) {
          connectListener.onError(device, errorCode, errorMessage);
        }
      }
    });
  }

  @Override
  public void updateBatteryInfo(BatteryInfo batteryInfo) {
    // Stored both here and in patchStatus, so getPatchStatus returns current battery data.
    this.batteryInfo = batteryInfo;
    if (this.patchStatus != null) {
      this.patchStatus.batteryInfo = batteryInfo;
    }
    super.updateBatteryInfo(batteryInfo);
    // batteryInfo must not be null, because getLevel and getStatus are called on it without a
    // check.
    putExtraInfo("batteryLevel", batteryInfo.getLevel());
    putExtraInfo("batteryStatus", batteryInfo.getStatus());

    // report low battery at most once every 10 seconds
    if (batteryInfo.getPercent() == 0 && (lastBatteryLowTime + 10000 < SystemClock.elapsedRealtime())) {
      lastBatteryLowTime = SystemClock.elapsedRealtime();
      CloudEvent cloudEvent = new CloudEvent()
              .setSubtype("BatteryLow")
              .setType("sensorEvent")
              .setSensorId(device.getName())
              .setSubjectId((String) VitalClient.getInstance().getBuilder().getExtra("subjectId"))
              .setRecordTime(System.currentTimeMillis())
              .setManual(1)
              .setTimezone()
              .setTimezoneName();
      DatabaseManager.saveCloudEvents(cloudEvent);
      // member event reporting
      CloudEventReporter.report(device.getName(), cloudEvent);
    }
  }

  public void syncPatchClock(final PatchStatusInfo patchStatus, final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    //vv330 1.4 及其以下版本，固件没有修改查询设备时间的指令，忽略获取设备时间，直接设置
    if (VersionUtils.compareVersion(DeviceInfoUtils.getFwVersion(device), "1.4") <= 0) {
      LogUtils.d(LOG_TAG, "Firmware 1.4 and below do not read patch time");
      setPatchClock(patchStatus, connectListener, options);
      return;
    }
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.readPatchClock).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        LogUtils.i(LOG_TAG, "readPatchClock success, data=" + GSON.toJson(value));
        // A missing time defaults to now, which gives a skew near 0, so no clock write follows.
        long patchTime = MapUtils.parserMapValue(value, "time", Long.class, System.currentTimeMillis());
        long currentTimeMillis = System.currentTimeMillis();
        long skew = Math.abs(patchTime - currentTimeMillis);
        // Example: a patch 20 s ahead gives a skew of 20000, which is over 15000, so the clock is
        // written; a patch 10 s off is accepted and its time recorded.
        if (skew > 15 * 1000) {
          setPatchClock(patchStatus, connectListener, options);
        } else {
          LogUtils.d(LOG_TAG, "Read patch time success, currentTime=" + currentTimeMillis + ", patchTime=" + patchTime
                  + ", Time difference greater than 15 seconds");
          patchClockTime = patchTime;
          startSamplingIfNeeded(patchStatus, connectListener, options);
        }
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        LogUtils.d(LOG_TAG, "Read patch time error, code=" + errorCode + ", msg=" + errorMessage);
        // 4017, and 4028 on firmware newer than 2.0.0.0014, take the phone's time as the patch
        // time and go on; any other error ends the connection.
        if (errorCode == 4017) {
          patchClockTime = System.currentTimeMillis();
          startSamplingIfNeeded(patchStatus, connectListener, options);
        } else if (VersionUtils.compareVersion(DeviceInfoUtils.getFwVersion(device), "2.0.0.0014") > 0 && errorCode == 4028) {
          patchClockTime = System.currentTimeMillis();
          startSamplingIfNeeded(patchStatus, connectListener, options);
        } else {
          releaseConnection();
          if (connectListener != null) {
            connectListener.onError(device, errorCode, errorMessage);
          }
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public final void checkClockSync(PatchStatusInfo patchStatus, BluetoothConnectListener connectListener, BleConnectOptions options) {
    // With forced sync on, firmware 2.0.0 or newer reads the clock first and writes it only when
    // it is more than 15 s off; older firmware always gets a write.
    if (VitalClient.getInstance().getBuilder().isAllowForceClockSyncOnceConnected()) {
      if (VersionUtils.compareVersion(DeviceInfoUtils.getFwVersion(device), "2.0.0") >= 0) {
        syncPatchClock(patchStatus, connectListener, options);
      } else {
        setPatchClock(patchStatus, connectListener, options);
      }
    } else {
      // only set the clock when the patch is not lead-on and sampling, or is charging
      long time = System.currentTimeMillis();
      ClockSyncFactors factors = new ClockSyncFactors();
      // The status must carry battery info with a non-null charge status, since both are
      // dereferenced here.
      BatteryInfo.ChargeStatus batStatus = patchStatus.getBatteryInfo().getStatus();
      factors.setLeadOn(patchStatus.isLeadOn())
              .setSampling(patchStatus.isSampling())
              .setInCharging(!batStatus.equals(BatteryInfo.ChargeStatus.NOT_INCHARGING));
      LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, this) + ", ConnectProcess: Factor = " + GSON.toJson(factors));
      // Example: lead on, sampling and not charging gives false, so the clock is left alone and
      // the phone's time is recorded. With the lead off the result is true, and setPatchClock
      // runs.
      if (!factors.shouldSkipClockSync()) {
        patchClockTime = time;
        startSamplingIfNeeded(patchStatus, connectListener, options);
      } else {
        setPatchClock(patchStatus, connectListener, options);
      }
    }
  }

  @Override
  public void readRemoteRssi(final Callback callback, final boolean shouldLog) {
    ReadRemoteRssiRequest.RssiListener listener = new ReadRemoteRssiRequest.RssiListener() {
      @Override
      public void onStart() {
        callback.onStart();
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        if (shouldLog) {
          LogUtils.w(LogCommon.getPrefix(device, EcgDeviceMaster.this) + ", readRemoteRssi onError(code = " + errorCode + ", msg = " + errorMessage + ")");
        }
        callback.onError(errorCode, errorMessage);
      }

      @Override
      public void onRssiResult(int rssi, int status) {
        if (shouldLog) {
          LogUtils.i(LogCommon.getPrefix(device, EcgDeviceMaster.this) + ", readRemoteRssi onComplete(rssi = " + rssi + ", status = " + status + ")");
        }
        Map<String, Object> value = new HashMap<>();
        value.put("rssi", rssi);
        callback.onComplete(value);
      }
    };
    bleManager.readRemoteRssi(device.getId(), listener, shouldLog);
  }

  @Override
  public void startConnect(final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.readDeviceInfo).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        Map<String, Object> info = new HashMap<>(value);
        DeviceModel model = DeviceInfoUtils.getModelFromVivalinkEcgDeviceInfo(info);
        device.setModel(model);
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("model", model);
        param.put("productType", 0);
        param.put("ecgSamplingFrequency", DeviceInfoUtils.getEcgSFFromDeviceAttributeTable(info));
        param.put("magnification", DeviceInfoUtils.getMagnification(info));
        param.put("encryption", DeviceInfoUtils.isEncryption(info));
        param.put("manufacturer", DeviceInfoUtils.getManufacturer(info));
        param.put("hasHR", DeviceInfoUtils.hasHR(info));
        if (!DeviceInfoUtils.isVV330_1(model)) {
          param.put("accSamplingFrequency", DeviceInfoUtils.getAccSFFromDeviceAttributeTable(info));
        }
        param.put("accSamplingAccuracy", DeviceInfoUtils.getAccSamplingAccuracy(info));
        device.putExtras(param);
        readVersionInfo(connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        releaseConnection();
        if (connectListener != null) {
          connectListener.onError(device, errorCode, errorMessage);
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public void setPatchClock(final PatchStatusInfo patchStatus, final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    // The phone's time is sampled once; the same value is used when the reply lacks a time or a
    // tolerated error occurs.
    final long time = System.currentTimeMillis();
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.setPatchClock).addParam("time", time).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        LogUtils.i(LOG_TAG, "setPatchClock success, data=" + GSON.toJson(value));
        patchClockTime = MapUtils.parserMapValue(value, "time", Long.class, time);
        startSamplingIfNeeded(patchStatus, connectListener, options);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        LogUtils.d(LOG_TAG, "Set patch time error, code=" + errorCode + ", msg=" + errorMessage);
        // Tolerates the same codes as syncPatchClock, with the same firmware condition for 4028.
        if (errorCode == 4017) {
          patchClockTime = time;
          startSamplingIfNeeded(patchStatus, connectListener, options);
        } else if (VersionUtils.compareVersion(DeviceInfoUtils.getFwVersion(device), "2.0.0.0014") > 0 && errorCode == 4028) {
          patchClockTime = time;
          startSamplingIfNeeded(patchStatus, connectListener, options);
        } else {
          releaseConnection();
          if (connectListener != null) {
            connectListener.onError(device, errorCode, errorMessage);
          }
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  @Override
  public void updatePatchStatus(PatchStatusInfo ps) {
    // These extras feed LeadOffCheckTask through patchLeadStatus; the acc flags are written only
    // when the status carries them.
    putExtraInfo("patchLeadStatus", ps.isLeadOn());
    putExtraInfo("patchSamplingStatus", ps.isSampling());
    Boolean leadOffAccEnable = (Boolean) ps.getExtra("leadOffAccEnable");
    if (leadOffAccEnable != null) {
      putExtraInfo("leadOffAccEnable", leadOffAccEnable);
    }
    Boolean accSamplingEnable = (Boolean) ps.getExtra("accSamplingEnable");
    if (accSamplingEnable != null) {
      putExtraInfo("accSamplingEnable", accSamplingEnable);
    }
  }

  /**
   * Final connect step. It pushes the baseline flag and sampling multiple to the controller, then
   * posts ConnectDelayTask after 100 ms; it needs dataController and baseLineAlgoOpen to be
   * non-null.
   */
  public void dispatchConnectStep(final PatchStatusInfo patchStatus, final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    dataController.onBaselineChanged(device, baseLineAlgoOpen.booleanValue());
    // Reads the field set by readPatchConfig, not the parameter.
    dataController.setMultiple(this.patchStatus.samplingMultiple);
    // VV330_2 runs without auto ack, and sendDataAck also returns early for this model.
    if (DeviceInfoUtils.isVV330_2(device)) {
      dataController.setAutoAck(false);
      setAutoAck(false);
    }
    mainHandler.postDelayed(new ConnectDelayTask(this, connectListener, options), 100);
  }

  /**
   * Two delayed stages. The first, 100 ms after dispatchConnectStep, sends the ready notice and
   * starts the controller. The second, 1000 ms later, sends the flash ack.
   */
  public static class ConnectDelayTask implements Runnable {

    private final EcgDeviceMaster master;
    private final BluetoothConnectListener listener;
    private final BleConnectOptions options;

    public ConnectDelayTask(EcgDeviceMaster master, BluetoothConnectListener listener, BleConnectOptions options) {
      this.master = master;
      this.listener = listener;
      this.options = options;
    }

    @Override
    public void run() {
      // The ready notice comes before the controller starts; notifyDeviceReady here also runs
      // checkTimeZone.
      master.notifyDeviceReady(listener);
      master.dataController.onStart();
      master.mainHandler.postDelayed(new ConnectResumeTask(this), 1000);
    }

    public static class ConnectResumeTask implements Runnable {

      private final ConnectDelayTask task;

      public ConnectResumeTask(ConnectDelayTask task) {
        this.task = task;
      }

      @Override
      public void run() {
        task.master.ackFlashData(task.listener, task.options);
      }
    }
  }

  @Override
  public void onCharacteristicReceived(Device device, BluetoothGattCharacteristic characteristic, byte[] value) {
    // A frame whose first byte is 0xFE is logged and dropped before it reaches the controller; the
    // mask makes the signed byte compare in the range 0 to 255.
    if ((value[0] & 0xFF) == 0xFE) {
      LogUtils.w(LogCommon.getPrefix(this.device) + ", error frame = " + ByteUtils.byteToString(value));
      return;
    }
    if (dataController == null) {
      return;
    }
    // The command now waiting in the queue, which may be null, goes to the controller along with
    // the frame.
    RealCommand curCommand = this.commandQueue.getCurrentCall();
    dataController.onDataReceived(this, curCommand, value);
  }

  @Override
  public void handleCommand(RealCommand realCall) {
    commandQueue.enqueue(realCall);
  }

  @Override
  public void enableNotification(NotifyRequest.NotifyListener listener) {
    enableNotification(listener, true);
  }

  @Override
  public void enableNotification(NotifyRequest.NotifyListener listener, boolean log) {
    // Notifications use the vital service and its second characteristic; disableNotification below
    // uses the same pair of UUIDs.
    enableNotification(listener, GattUuids.vitalServiceUuid, GattUuids.vitalCharacteristic2Uuid, log);
  }

  @Override
  public void disableNotification(Callback callback, boolean log) {
    disableNotification(callback, GattUuids.vitalServiceUuid, GattUuids.vitalCharacteristic2Uuid, log);
  }


  /**
   * Registers this object for the device's data and makes sure the controller exists. onStop keeps
   * the controller idle until ConnectDelayTask calls onStart.
   */
  public final void bindConnection(BluetoothConnectListener connectListener, BleConnectOptions options) {
    bleManager.addDataListener(device.getId(), (BleManager2.DataListener) this);
    initDataController();
    if (dataController != null) {
      dataController.onStop();
    }
  }


  public void setAutoAck(boolean auto) {
    if (dataController != null) {
      dataController.setAutoAck(auto);
    }
  }

  public void setSnAndHw(String sn, String hw) {
    // dataController is used without a check, so this must only run after initDataController.
    dataController.onVersionInfo(sn, hw);
  }

  public void setPacketNumber(Long packetNumber) {
    if (dataController instanceof VitalBleManager && packetNumber != null) {
      ((VitalBleManager) this.dataController).setPreFlashNum(packetNumber.intValue());
    }
  }

  public void sendDataAck(Integer erroCount) {
    // VV310 and VV330_2 never get this ack.
    if (DeviceInfoUtils.isVV310(device) || DeviceInfoUtils.isVV330_2(device)) return;
    // A null config does not block the ack; only a config whose mode is None does.
    if (dataStreamConfig != null && (dataStreamConfig.getDataStreamMode() == DataStreamMode.None)) {
      LogUtils.d(LOG_TAG, LogCommon.getPrefix(device, this) + "， None mode, do not sendDataAck");
      return;
    }
    DeviceProtocol.prepareProtocol(device);
    int count = 0;
    // Example: firmware 1.4.0.0006 or older sends a count of 0; newer firmware sends erroCount,
    // with null treated as 1.
    if (VersionUtils.compareVersion(DeviceInfoUtils.getFwVersion(device), "1.4.0.0006") > 0) {
      count = erroCount == null ? 1 : erroCount;
    }
    if (dataController != null) {
      dataController.onErrorStatistics(count, 3000, 0);
    }
  }

  /**
   * Sends the data ack (2001) with the count of failed frames as a command, with its result.
   */
  public void sendDataAck(Integer erroCount, Callback callback, boolean loggable) {
    // A null count becomes 1. Unlike the connect steps, this request goes straight to the
    // dispatcher with the device rather than through commandFactory.
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandAllType.sendDataAck).addParam("count", erroCount == null ? 1 : erroCount)
            .setLoggable(loggable).setTimeout(3000).build();
    CommandDispatcher.getInstance().executeInternal(device, commandRequest, callback);
  }

  public final void ackFlashData(BluetoothConnectListener connectListener, BleConnectOptions options) {
    // Firmware below 2.2.0.0047 gets only the statistics ack. Newer firmware first gets the 2001
    // command, then the statistics ack whatever that command's result.
    if (VersionUtils.compareVersion(DeviceInfoUtils.getFwVersion(device), "2.2.0.0047") < 0) {
      sendDataAck(1);
    } else {
      sendDataAck(1, new Callback() {
        @Override
        public void onComplete(Map<String, Object> value) {
          sendDataAck(1);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
          sendDataAck(1);
        }
      }, true);
    }
  }

  /**
   * VV310 skips the baseline query. VV330 with the baseline on asks queryStatus, and every other
   * case keeps the current value; all paths end in checkClockSync.
   */
  public final void checkBaseline(final PatchStatusInfo patchStatus, final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    if (DeviceInfoUtils.isVV310(device)) {
      checkClockSync(patchStatus, connectListener, options);
      return;
    }
    if (baseLineAlgoOpen && DeviceInfoUtils.isVV330(device)) {
      // the baseline algorithm stays on only if the status query fails
      queryStatus(new Callback() {
        @Override
        public void onComplete(Map<String, Object> value) {
          baseLineAlgoOpen = Boolean.FALSE;
          checkClockSync(patchStatus, connectListener, options);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
          baseLineAlgoOpen = Boolean.TRUE;
          checkClockSync(patchStatus, connectListener, options);
        }
      });
      return;
    }
    checkClockSync(patchStatus, connectListener, options);
  }

  public final void startSamplingIfNeeded(final PatchStatusInfo patchStatus, final BluetoothConnectListener connectListener, final BleConnectOptions options) {
    boolean autoStartSampling = VitalClient.getInstance().getBuilder().isAutoStartSampling();
    // Sampling starts only when the patch is not already sampling and the app enabled auto start;
    // a start failure is logged and the connect still completes.
    if (!patchStatus.isSampling() && autoStartSampling) {
      CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandType.startSampling).setTimeout(3000).build();
      CommandDispatcher.getInstance().executeInternal(device, commandRequest, new DefaultCallback() {
        @Override
        public void onComplete(Map<String, Object> value) {
          dispatchConnectStep(patchStatus, connectListener, options);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
          // ignore error
          LogUtils.e(LOG_TAG, LogCommon.getPrefix(EcgDeviceMaster.this.device, EcgDeviceMaster.this) + ", startSampling code = " + errorCode + ", msg = " + errorMessage);
          dispatchConnectStep(patchStatus, connectListener, options);
        }
      });
    } else {
      dispatchConnectStep(patchStatus, connectListener, options);
    }
  }

  public void saveTemperatureCompensation(float t) {
    // Stored under the same per-device key that getTemperatureCompensation reads.
    VivaLINKMMKV.defaultMMKV().putFloat(getTemperatureKey(), t);
  }

  @Override
  public void notifyDeviceReady(final BluetoothConnectListener connectListener) {
    super.notifyDeviceReady(connectListener);
    checkTimeZone();
  }

  public final void checkTimeZone() {
    // Patches with product type 0, or with firmware before 3.0.0.0017, keep their time zone
    // untouched.
    if (device.getProductType() == 0) {
      return;
    }
    final String fwVersion = DeviceInfoUtils.getFwVersion(device);
    if (VersionUtils.compareVersion(fwVersion, "3.0.0.0017") < 0) {
      return;
    }
    queryDeviceInfo(new Callback() {
      @Override
      public void onComplete(Map<String, Object> value) {
        Calendar mCalendar = Calendar.getInstance();
        int mTimeZoneOffset = mCalendar.get(Calendar.ZONE_OFFSET);
        int mDstOffset = mCalendar.get(Calendar.DST_OFFSET);
        // Example: UTC+5:30 without DST is 19800000 ms, so zoneOffset is 19800.
        int zoneOffset = (mTimeZoneOffset + mDstOffset) / 1000; // 转换为秒
        // 3.0.0.0021 版本后,返回的数据中有时区偏移时长，以此进行时区判断;
        if (VersionUtils.compareVersion(fwVersion, "3.0.0.0021") < 0) {
          // Older firmware reports whole hours, with 8 used when the entry is missing. Integer
          // division drops part-hours, so 19800 s compares as 5.
          int timeZone = MapUtils.parserMapValue(value, "timeZone", Integer.class, 8);
          int timeZoneS = zoneOffset / 3600;
          if (timeZone == timeZoneS) {
            return;
          }
          LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", patch timeZone = " + timeZone + ", mobile timeZone = " + timeZoneS);
          // 设置时区
          syncTimeZoneCommand(timeZoneS, new Callback() {
            @Override
            public void onComplete(Map<String, Object> value) {
              LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", time zone sync finish, sensor will restart now");
            }
          });
        } else {
          // Newer firmware reports seconds, with 28800 (8 hours) used when the entry is missing;
          // only an exact match skips the write.
          int timeZoneOffset = MapUtils.parserMapValue(value, "timeZoneOffset", Integer.class, 28800);
          if (timeZoneOffset == zoneOffset) {
            return;
          }
          LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", patch timeZone offset = " + timeZoneOffset + ", mobile timeZone offset = " + zoneOffset);
          // 设置时区
          syncTimeZoneCommand(zoneOffset, new Callback() {
            @Override
            public void onComplete(Map<String, Object> value) {
              LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", time zone sync finish, sensor will restart now");
            }
          });
        }
      }
    });
  }

  /**
   * Writes the offset under KEY_TIME_ZONE and posts a TimezoneSyncEvent on start, success or
   * error. An error releases the connection, and the passed callback is not told about it.
   */
  public final void syncTimeZoneCommand(int zoneOffset, final Callback callback) {
    CommandRequest commandRequest = new CommandRequest.Builder().setType(CommandAllType.writeTimeZone).addParam(SyncTimeZoneCommand.KEY_TIME_ZONE, zoneOffset).setTimeout(3000).build();
    RealCommand rc = commandFactory.createCommand(device, commandRequest, new Callback() {
      @Override
      public void onStart() {
        EventBusHelper.getDefault().post(TimezoneSyncEvent.onStart(device));
      }

      @Override
      public void onComplete(Map<String, Object> value) {
        callback.onComplete(value);
        EventBusHelper.getDefault().post(TimezoneSyncEvent.onSuccess(device));
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        EventBusHelper.getDefault().post(TimezoneSyncEvent.onError(device, errorCode, errorMessage));
        releaseConnection();
        if (connectListener != null) {
          connectListener.onError(device, errorCode, errorMessage);
        }
      }
    });
    CommandDispatcher.getInstance().executeInternal(rc);
  }

  public void setTemperatureOffset(float offset) {
    this.temperatureOffset = offset;
  }

  @Override
  public void release() {
    // super.release runs first; then the config is destroyed and the controller is reset and
    // dropped. Afterwards getDataStreamMode reports None, and frames are dropped until a new
    // controller is made.
    super.release();
    if (dataStreamConfig != null) {
      dataStreamConfig.destroy();
      dataStreamConfig = null;
    }
    commandQueue.destroy();
    if (dataController != null) {
      dataController.onReset();
      dataController = null;
    }
  }


  @Override
  public void updateDeviceInfo(Device newDevice) {
    if (newDevice == null) {
      return;
    }
    if (!StringUtils.isEmpty(newDevice.getName())) {
      this.device.setName(newDevice.getName());
    }
    if (newDevice.getRssi() != -100) {
      this.device.setRssi(newDevice.getRssi());
    }
  }

  /**
   * Inputs to checkClockSync's choice between writing the clock and keeping the patch's time;
   * userForceSync is not read by shouldSkipClockSync.
   */
  public static class ClockSyncFactors {
    public boolean userForceSync;
    public boolean leadOn;
    public boolean sampling;
    public boolean inCharging;

    public ClockSyncFactors setInCharging(boolean inCharging) {
      this.inCharging = inCharging;
      return this;
    }

    public ClockSyncFactors setLeadOn(boolean leadOn) {
      this.leadOn = leadOn;
      return this;
    }

    public ClockSyncFactors setSampling(boolean sampling) {
      this.sampling = sampling;
      return this;
    }

    public ClockSyncFactors setUserForceSync(boolean userForceSync) {
      this.userForceSync = userForceSync;
      return this;
    }

    public boolean shouldSkipClockSync() {
      // True when the lead is off, the patch is not sampling, or it is charging; checkClockSync
      // writes the clock when this is true.
      return !leadOn || !sampling || inCharging;
    }
  }

}
