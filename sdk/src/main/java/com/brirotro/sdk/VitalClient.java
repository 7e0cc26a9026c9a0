/*
 * The SDK's entry point: a single shared client that holds a Builder of settings and, once init
 * has run, passes command, watch and OTA requests on to the device hub and the command dispatcher.
 * init must come first: it sets up crash reporting, logging, key-value storage, license-derived
 * credentials, the base manager, the database and upload modules, the grant configs, the optional
 * engineering module, time-server advertising and the device plugin, and then sets isInitial. The
 * Builder keeps most settings both as fields and in an extras map keyed by Builder.Key. License
 * values only fill keys the caller has not already put. destroy releases the base resources and
 * clears the flag, so init can run again.
 */
package com.brirotro.sdk;

import android.app.Application;
import android.content.Context;

import com.pridevan.plugin.ble.AHDevicePlugin;
import com.brirotro.sdk.base.DefaultVitalBleManager;
import com.brirotro.sdk.base.connect.ConnectResumeStrategy;
import com.brirotro.sdk.blemgr.CurrentTimeServer;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.cache.ViatomChannelCache;
import com.brirotro.sdk.cloud.DataRtsUploader;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.exception.BrirotroCrashHandler;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogInfo;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.CommandDispatcher;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.vv330.config.DeviceSetup;
import com.brirotro.sdk.y2.EventLogger;
import com.brirotro.sdk.location.LocationGrantManager;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.open.config.ClockSyncConfig;
import com.brirotro.sdk.open.config.LocationGrantConfig;
import com.brirotro.sdk.open.config.NetworkGrantConfig;
import com.brirotro.sdk.repository.device.UploaderStrategy;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LicenseUtils;
import com.brirotro.sdk.utils.MapUtils;
import com.brirotro.sdk.utils.NetworkUtils;
import com.brirotro.sdk.utils.ProcessUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * VitalClient, the main API of VivaLINK SDK
 */
public final class VitalClient extends DefaultVitalBleManager {

    /**
     * Volatile so that a value written by init on one thread is seen by execute and destroy on
     * another. It is set to true only as the last step of init, so an exception partway through
     * leaves it false, and init returns at once while it is true.
     */
    private volatile boolean isInitial;
    /**
     * Null until init(Context, Builder) assigns it. The client setters such as setAppId and
     * putExtra go through getBuilder, so calling them before init throws a NullPointerException.
     */
    Builder builder;

    private VitalClient() {
    }

    /**
     * The inherited isLicenseFileExists is false only for LICENSE_NOT_EXISTS, and every other
     * status sets it true. Credentials are copied into the builder only on SUCCESS. This must run
     * after init has assigned this.builder, because it reads builder.getExtras().
     */
    private void checkLicense(Context context) {
        //检查license
        LicenseUtils.LicenseResult licenseResult = LicenseUtils.getLicenseResult(context);
        if (licenseResult.getStatus() == LicenseUtils.LicenseStatus.LICENSE_NOT_EXISTS) {
            isLicenseFileExists = false;
        } else {
            if (licenseResult.getStatus() == LicenseUtils.LicenseStatus.SUCCESS) {
                isLicenseFileExists = true;
                // If any one of the three values is empty, nothing is copied, not even the id.
                if (StringUtils.isEmpty(licenseResult.getAppId()) || StringUtils.isEmpty(licenseResult.getAppKey()) || StringUtils.isEmpty(licenseResult.getTenantId())) {
                    return;
                }
                //设置token相关参数
                if (!builder.getExtras().containsKey("tokenRequestId")) {
                    setAppId(licenseResult.getAppId());
                }
                if (!builder.getExtras().containsKey("tokenRequestKey")) {
                    setAppKey(licenseResult.getAppKey());
                }
                //优先使用业务方设置的
                if (!builder.getExtras().containsKey("projectId")) {
                    setProjectId(licenseResult.getTenantId());
                }
                if (!builder.getExtras().containsKey("id")) {
                    setId(licenseResult.getId());
                }

            } else {
                // Any status other than SUCCESS or LICENSE_NOT_EXISTS counts as a present file,
                // but no credentials are applied.
                isLicenseFileExists = true;
            }
        }
    }

    private DeviceHub getBleManager() {
        return mDeviceHub;
    }

    /**
     * Holder idiom: INSTANCE is created the first time SingletonHolder is touched, and JVM class
     * initialization runs once, so concurrent first calls all get the same object.
     */
    public static final VitalClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Initializes the plugin and registers its receiver with the application context that init
     * passes in, then logs the plugin's version.
     */
    private void initAOJ(Context context) {
        AHDevicePlugin.getInstance().initPlugin(context);
        AHDevicePlugin.getInstance().registerReceiver(context);
        LogUtils.v("AOJ SDK Version:" + AHDevicePlugin.getInstance().getVersion());
    }


    /**
     * Calls the static getInstance and then init(Context) on the engineering client through
     * reflection, passing the inherited mContext rather than a parameter. A missing method, or an
     * exception thrown inside init (wrapped by invoke), is logged but not rethrown, so SDK startup
     * carries on.
     */
    private void initExtras() {
        // the engineering module is optional and loaded by reflection
        try {
            // The engineering client is looked up by name, so renaming that class turns it off
            // without notice, because a missing class below is swallowed.
            Class<?> aClass = Class.forName("com.brirotro.sdk.engineer.EngineeringClient");
            Object instance = aClass.getDeclaredMethod("getInstance").invoke(null);
            aClass.getDeclaredMethod("init", Context.class).invoke(instance, mContext);
        } catch (Throwable e) {
            // An absent module lands in one of these two empty branches and is ignored without a
            // log entry.
            if (e instanceof NoClassDefFoundError) {

            } else if (e instanceof ClassNotFoundException) {

            } else {
                LogUtils.e(new Exception("engineering module init failed", e));
            }
        }
    }

    /**
     * Runs after super.init. The database comes first, then the uploader, which receives the whole
     * builder, then the network and location grant configs. Unless the caller replaced them, those
     * configs are the shared static defaults from Builder. LocationGrantManager gets mContext, not
     * the context argument.
     */
    private void initModules(Context context, Builder builder) {
        DatabaseManager.getInstance().init(context, "FLAG_USE_ROOM");
        DataRtsUploader.getInstance().init(context, builder);
        NetworkUtils.initGrantConfig(builder.networkGrantConfig);
        LocationGrantManager.getInstance().init(mContext, builder.locationGrantConfig);
    }

    /**
     * With a listener, the error goes to onError with code 3200. Without one, a RuntimeException
     * carrying the message is thrown, so a startOTA caller that passes no listener must be ready
     * to catch it.
     */
    private void publishOTAError(Device device, int code, String message, OTAListener listener) {
        if (listener != null) {
            listener.onError(device, 3200, message);
        } else {
            throw new RuntimeException(message);
        }
    }

    /**
     * Private, used by checkLicense to fill the id from the license.
     */
    private VitalClient setId(String id) {
        getBuilder().setId(id);
        return this;
    }

    /**
     * If you call this method, the log information will be allowed written to the file.
     *
     * @param flag if set to false,will not write to file;otherwise write to file
     */
    public void allowWriteToFile(boolean flag) {
        LogUtils.allowWriteToFile(flag);
    }

    /**
     * 清空本地log文件
     */
    public void clearLog() {
        LogUtils.clearLog();
    }

    /**
     * 关闭日志
     */
    public void closeLog() {
        LogUtils.closeLog();
    }

    /**
     * Clears all resources occupied by the SDK.
     */
    @Override
    public void destroy() {
        // Only an initialized client tears down, so calling it twice does nothing the second time.
        if (isInitial) {
            LogUtils.d("VitalClient#destroy()");
            super.destroy();
            // Clearing the flag lets a later init call run the full setup again.
            isInitial = false;
        }
    }

    /**
     * send a command to device, and listen data flow through callback.
     *
     * <pre>
     *     <small><b>Usage example:</b></small>
     *     VitalClient.getInstance().execute(device, new GetBatteryRequest(), new Callback() {
     *         &#064;Override
     *         public void onStart() {
     *             // TODO
     *         }
     *
     *         &#064;Override
     *         public void onError(int code, String message) {
     *             // TODO
     *         }
     *
     *         &#064;Override
     *         public void onResult(Command command) {
     *             // TODO
     *         }
     *     });
     * </pre>
     *
     * @param device   the target device
     * @param request the command request for get data from target device
     * @param callback callback for listen data from device
     */
    public void execute(Device device, CommandRequest request, Callback callback) {
        // Null arguments throw a NullPointerException before any callback is made. The checks run
        // in this order, and only a request that passes all of them reaches CommandDispatcher.
        Objects.requireNonNull(callback, "callback can not be null");
        Objects.requireNonNull(device, "device can not be null");
        Objects.requireNonNull(request, "request can not be null");
        // An empty id is reported without a preceding onStart, unlike the two checks below.
        if (StringUtils.isEmpty(device.getId())) {
            callback.onError(3200, "device id can not be empty");
            return;
        }
        // onStart is called before onError here, so the callback sees a start followed by a
        // failure, with code 3200.
        if (!isInitial) {
            callback.onStart();
            String message = "you should call init(Context) method first";
            callback.onError(3200, message);
            return;
        }
        // Readiness is asked of DeviceHub.getInstance() directly, not of the inherited mDeviceHub
        // field.
        if (!DeviceHub.getInstance().isDeviceReady(device)) {
            callback.onStart();
            String message = "device should be ready first!";
            callback.onError(3200, message);
            return;
        }
        //handle request
        CommandDispatcher.getInstance().execute(device, request, callback);
    }

    public Builder getBuilder() {
        return builder;
    }

    public String getPackageName() {
        // Returns "N/A" when no context has been set yet.
        return mContext == null ? "N/A" : mContext.getPackageName();
    }

    /**
     * get all watched devices
     *
     * @return the list of device
     */
    public List<Device> getWatchDevices() {
        // The watched devices are the hub's connect history.
        return mDeviceHub.getConnectHistory();
    }


    /**
     * before you call any other APIs, you must call this method to initialize the SDK.
     *
     * <pre>
     *     VitalClient.getInstance().init(context);
     * </pre>
     *
     * @param context the context of application
     */
    @Override
    public void init(Context context) {
        // Uses a fresh default Builder: extras hold only profileId and environment Formal,
        // database saving and cloud upload are off, and the shared default strategies and configs
        // apply.
        init(context, new Builder());
    }

    /**
     * If the subject id not set, you should init use this method.
     *
     * @param device the target device
     * @param person the profile to set
     */
    public void initProfile(Device device, Profile person) {
        // Only posts an event carrying the device and profile; there is no isInitial check on this
        // path.
        DeviceConnection.postInitProfileEvent(device, person);
    }


    /**
     * 打开SDK的log
     */
    public void openLog() {
        LogUtils.openLog();
    }

    /**
     * The value must not be null, because Builder.putExtra rejects null. A later put with the same
     * key replaces the earlier value.
     */
    public VitalClient putExtra(String key, Object value) {
        getBuilder().putExtra(key, value);
        return this;
    }

    /**
     * Stores the value both in the builder's appId field and under the extra key "tokenRequestId".
     */
    public VitalClient setAppId(String appId) {
        getBuilder().setAppId(appId);
        return this;
    }

    public VitalClient setAppKey(String appKey) {
        getBuilder().setAppKey(appKey);
        return this;
    }

    /**
     * Switches local database saving and cloud upload together. There is no way here to enable one
     * without the other.
     */
    public VitalClient setDataToCloudEnable(boolean enable) {
        getBuilder().allowSaveDataToDB(enable);
        getBuilder().allowUploadDataToCloud(enable);
        return this;
    }

    /**
     * Change profile ID.
     *
     * @param appId the new profile id
     * @return this client
     */
    public VitalClient setProfileId(String appId) {
        // Despite the parameter name, the value is stored under the profileId extra key.
        getBuilder().setProfileId(appId);
        return this;
    }

    /**
     * Kept only in extras, with no matching Builder field. The startup event reads it back from
     * there.
     */
    public VitalClient setProjectId(String projectId) {
        putExtra(Builder.Key.projectId, projectId);
        return this;
    }

    @Override
    public void startOTA(Device device, File otaFile, OTAListener otaListener) {
        // Delegates with isSpp set to true.
        startOTA(device, otaFile, otaListener, true);
    }

    public void startWatch(Device device, BleConnectOptions options) {
        // Goes straight to the hub with no isInitial check, unlike execute.
        mDeviceHub.connectWithOptions(device, options);
    }

    public void stopWatch(Device device) {
        mDeviceHub.dropDevice(device);
    }

    /**
     * initialize the SDK with the given builder
     *
     * @param context the Android Context, global reference
     * @param builder the SDK configuration
     */
    public void init(Context context, Builder builder) {
        // Both arguments must be non-null.
        Objects.requireNonNull(context);
        Objects.requireNonNull(builder);
        // A second call returns here even with a different builder, so that builder's settings
        // never take effect.
        if (isInitial) return;
        // Only the application context is kept from here on, so an Activity passed in is not
        // retained.
        Context applicationContext = context.getApplicationContext();
        BrirotroCrashHandler.getInstance().init(applicationContext);
        BrirotroCrashHandler.getInstance().putExtra("sdkVersionName", getVersion());
        BrirotroCrashHandler.getInstance().putExtra("sdkVersionCode", getVersionCode() + "");
        // Log limits come from the given builder's extras, with defaults of 1024*1024*50 =
        // 52,428,800 bytes per file, 50 files, and 30*24*60*60 = 2,592,000 seconds (30 days) of
        // retention. For example, putExtra("maxFileCount", 10) on the builder before init gives 10
        // files. These extras must be on the builder passed in, because the client setters cannot
        // be used before this point.
        VitalLog.init(applicationContext,
                MapUtils.parserMapValue(builder.getExtras(), Builder.Key.maxFileSize, Integer.class, 1024 * 1024 * 50)/*默认50M*/,
                MapUtils.parserMapValue(builder.getExtras(), Builder.Key.maxFileCount, Integer.class, 50)/*默认50个文件*/,
                MapUtils.parserMapValue(builder.getExtras(), Builder.Key.expireTime, Long.class, 30 * 24 * 60 * 60L)/*默认30天*/);
        //初始化mmkv
        VivaLINKMMKV.initialize(applicationContext, applicationContext.getFilesDir().getAbsolutePath() + "/mmkv");
        // Assigned before checkLicense, which reads this.builder's extras.
        this.builder = builder;
        // baseUrl is always overwritten from DeviceSetup, so a caller-supplied baseUrl is
        // replaced. putExtra also requires this URL to be non-null.
        this.builder.putExtra(Builder.Key.baseUrl, DeviceSetup.getInstance().getVivalinkSettingsUrl());
        // License credentials go into the builder before super.init and the modules run, so they
        // can see them.
        checkLicense(applicationContext);
        super.init(applicationContext);
        LogUtils.v("-----------start initialize VivaLink SDK-----------");
        LogUtils.v("sdkVersionName = " + getVersion());
        LogUtils.v("sdkVersionCode = " + getVersionCode());
        LogUtils.v("sdkCoreBuildType = release");
        LogUtils.v("sdkCoreBuildId = 157cf064");
        LogUtils.v("sdkCoreBuildTime = 1736499100836");
        LogUtils.v("environment: " + builder.getExtra(Builder.Key.environment));
        initModules(applicationContext, builder);
        initExtras();
        // An Application set on the builder is preferred, and exceptions from it propagate. The
        // fallback through the application context is used only when that context is an
        // Application, and its exceptions are just logged.
        if (builder.application != null) {
            initApplication(builder.application);
        } else if (applicationContext instanceof Application) {
            try {
                initApplication((Application) applicationContext);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        CurrentTimeServer.getInstance().startAdvertising(applicationContext);
        initAOJ(applicationContext);
        ViatomChannelCache.getInstance().refreshIfExpired();
        // Logs the startup event after all modules are up, using the projectId and subjectId that
        // are now in the builder.
        sdk启动时间日志(applicationContext);
        //清除过期数据记录时间
        DatabaseManager.getInstance().deleteExpiredRecordTimes();
        //根据配置设置RTS数据是否直接上传云端
        getBuilder().allowUploadRTSDataToCloud(DeviceSetup.getInstance().isFastSendEnable());
        LogUtils.v("-----------end initialize VivaLink SDK-----------");
        // Set last, so execute and destroy treat the SDK as ready only after every step above has
        // finished.
        isInitial = true;
    }

    /**
     * sensorId is the trimmed projectId, then "_", then subjectId, with a missing value becoming
     * empty. For example, " P1 " and "S9" give "P1_S9", and neither value gives "_". The params,
     * including the current and main process names, are sent as JSON with the event.
     */
    private void sdk启动时间日志(Context context) {
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra(Builder.Key.projectId);
        String subjectId = (String) VitalClient.getInstance().getBuilder().getExtra(Builder.Key.subjectId);
        String sensorId = (projectId == null ? "" : projectId.trim()) + "_" + (subjectId == null ? "" : subjectId);
        Map<String, String> params = new HashMap<>();
        params.put("sensorId", sensorId);
        String processName = ProcessUtils.getCurrentProcessName(context);
        params.put("processName", processName);
        String mainProcessName = context.getApplicationContext().getPackageName();
        params.put("mainProcessName", mainProcessName);
        //记录sdk启动时间
        EventLogger.logEventWithExtras(null,
                "App Startup",
                GSON.toJson(params));
    }

    @Override
    public void startOTA(Device device, File otaFile, OTAListener otaListener, boolean isSpp) {
        // The checks run in this order and each reports and returns on failure. A directory passes
        // the first two checks and fails the "must be a file" check. Only a regular file reaches
        // the hub.
        if (otaFile == null) {
            publishOTAError(device, 3200, "ota file can not be null", otaListener);
            return;
        }
        if (!otaFile.exists()) {
            publishOTAError(device, 3200, "file not exists", otaListener);
            return;
        }
        if (!otaFile.isFile()) {
            publishOTAError(device, 3200, "must be a file", otaListener);
            return;
        }
        mDeviceHub.startOTA(device, otaFile, otaListener, isSpp);
    }

    public void cancelOTA() {

    }

    private String getDescription(Device device, CommandRequest request) {
        String message = "";
        if (device == null) {
            message += "device = null";
        } else if (StringUtils.isEmpty(device.getId())) {
            message += "device.id = empty";
        }
        if (request == null) {
            message += ", ";
            message += "request = null";
        }
        return message;
    }

    public String getVersion() {
        // The same hard-coded version name and code are logged and added as crash-handler extras
        // during init.
        return "3.3.1";
    }

    public int getVersionCode() {
        return 2776;
    }

    public static class SingletonHolder {
        private static final VitalClient INSTANCE = new VitalClient();

        private SingletonHolder() {
        }
    }


    /**
     * Formal is the default, both in the Builder's environment field and in its extras.
     */
    public enum Environment {
        Formal,//正式
        Test,//测试
        Custom_Formal,//自定义正式
        Custom_Test;//自定义测试
    }


    /**
     * Holds SDK settings read by init and by the modules. Values live in public fields, private
     * flags and the extras map; setters for extras-backed settings write the map and, where one
     * exists, the field.
     */
    public static final class Builder {

        /**
         * These defaults are static, so every builder that does not replace them refers to the
         * same instances.
         */
        private static final ConnectResumeStrategy DEFAULT_STRATEGY = new ConnectResumeStrategy();
        private static final UploaderStrategy DEFAULT_UPLOAD_STRATEGY = new UploaderStrategy();
        private static final LocationGrantConfig DEFAULT_LOCATION_CONFIG = new LocationGrantConfig();
        private static final NetworkGrantConfig DEFAULT_NETWORK_CONFIG = new NetworkGrantConfig();
        private static final ClockSyncConfig DEFAULT_CLOCK_SYNC_CONFIG = new ClockSyncConfig();

        public BluetoothConnectListener listener;
        public Application application;

        /**
         * Flag defaults: forced clock sync and auto sampling are on, while database saving, cloud
         * upload, RTS upload and both grant limits are off.
         */
        public ConnectResumeStrategy resumeStrategy = DEFAULT_STRATEGY;
        public UploaderStrategy uploadStrategy = DEFAULT_UPLOAD_STRATEGY;
        public LocationGrantConfig locationGrantConfig = DEFAULT_LOCATION_CONFIG;
        public NetworkGrantConfig networkGrantConfig = DEFAULT_NETWORK_CONFIG;
        public ClockSyncConfig clockSyncConfig = DEFAULT_CLOCK_SYNC_CONFIG;

        public String id;
        public String appId;
        public String appKey;
        public Environment environment = Environment.Formal;//环境

        //是否在连接成功后，自动对表进行强制时钟同步
        private boolean allowForceClockSyncOnceConnected = true;
        //是否允许Sdk保存数据到本地数据库
        private boolean allowSaveDataToDB = false;
        //是否允许数据上传到云端
        private boolean allowUploadDataToCloud = false;
        //是否允许RTS实时数据上传到云端
        private boolean allowUploadRTSDataToCloud = false;
        //是否允许对SDK向网络请求做赋能限制
        private boolean grantNetworkInfo = false;
        //是否允许对SDK向Location请求做赋能限制
        private boolean grantLocationInfo = false;
        private boolean autoStartSampling = true;//是否自动开始采集

        /**
         * Keyed by the Builder.Key strings; license handling and init read and write it by these
         * keys.
         */
        private Map<String, Object> extras;


        @Deprecated
        public boolean isEnableAnimalQRSAlgo() {

            return false;
        }

        @Deprecated
        public Builder setAnimalHrAlgo(boolean flag) {

            return this;
        }

        public interface Key {
            /**
             * The values differ from the constant names: appId is stored as "tokenRequestId" and
             * appKey as "tokenRequestKey", the literals that checkLicense tests.
             */
            String appId = "tokenRequestId";
            String appKey = "tokenRequestKey";
            String profileId = "profileId";
            String projectId = "projectId";
            String maxFileSize = "maxFileSize";
            String maxFileCount = "maxFileCount";
            String expireTime = "expireTime";
            String baseUrl = "baseUrl";
            String subjectId = "subjectId";

            String kitId = "kitId";


            String id = "id";
            String environment = "environment";

            String setTypeLogEnable_Frame = "setTypeLogEnable_Frame";
            String setTypeLogEnable_Data = "setTypeLogEnable_Data";
            String setTypeLogEnable_VV200 = "setTypeLogEnable_VV200";
            String setTypeLogEnable_Other = "setTypeLogEnable_Other";
        }

        /**
         * Every builder starts with profileId "BriroTro" and environment Formal in its extras.
         */
        public Builder() {
            // Seeds profileId "BriroTro" and the current environment field value, which is Formal
            // at this point.
            this.extras = new HashMap<>();
            extras.put(Key.profileId, "BriroTro");
            extras.put(Key.environment, environment);
        }

        public Builder allowForceClockSyncOnceConnected(boolean allowForceClockSyncOnceConnected) {
            this.allowForceClockSyncOnceConnected = allowForceClockSyncOnceConnected;
            return this;
        }

        public Builder allowSaveDataToDB(boolean allowSaveDataToDB) {
            this.allowSaveDataToDB = allowSaveDataToDB;
            return this;
        }

        public Builder allowUploadDataToCloud(boolean allowUploadDataToCloud) {
            this.allowUploadDataToCloud = allowUploadDataToCloud;
            return this;
        }

        public Builder allowUploadRTSDataToCloud(boolean allowUploadRTSDataToCloud) {
            this.allowUploadRTSDataToCloud = allowUploadRTSDataToCloud;
            return this;
        }

        public <T> T getExtra(String key) {
            // The cast is unchecked, so a wrong type parameter surfaces as a ClassCastException
            // where the caller uses the result. getExtra(Key.environment), for example, returns an
            // Environment. An absent key gives null.
            T data = (T) extras.get(key);
            return data == null ? null : data;
        }

        public Map<String, Object> getExtras() {
            // Returns the live map, not a copy, so changes made through it affect what init and
            // the modules read.
            return extras;
        }

        public Builder grantLocationInfo(boolean grantLocationInfo) {
            this.grantLocationInfo = grantLocationInfo;
            return this;
        }

        public Builder grantNetworkInfo(boolean grantNetworkInfo) {
            this.grantNetworkInfo = grantNetworkInfo;
            return this;
        }

        public boolean isAllowForceClockSyncOnceConnected() {
            return allowForceClockSyncOnceConnected;
        }

        public boolean isAllowSaveDataToDB() {
            return allowSaveDataToDB;
        }

        public boolean isAllowUploadDataToCloud() {
            return allowUploadDataToCloud;
        }

        public boolean isAllowUploadRTSDataToCloud() {
            return allowUploadRTSDataToCloud;
        }

        public boolean isAutoStartSampling() {
            return autoStartSampling;
        }

        public boolean isGrantLocationInfo() {
            return grantLocationInfo;
        }

        public boolean isGrantNetworkInfo() {
            return grantNetworkInfo;
        }

        public Builder putExtra(String key, Object value) {
            // A null value throws a NullPointerException, so none of the setters below can store
            // null.
            Objects.requireNonNull(value);
            extras.put(key, value);
            return this;
        }


        public Builder setAppId(String appId) {
            // The field is assigned before putExtra runs, so a null appId is left in the field
            // when putExtra throws.
            this.appId = appId;
            putExtra(Key.appId, appId);
            return this;
        }

        public Builder setAppKey(String appKey) {
            // Checked first, so a null key leaves both the field and the extras unchanged.
            Objects.requireNonNull(appKey);
            putExtra(Key.appKey, appKey);
            this.appKey = appKey;
            return this;
        }

        public Builder setApplication(Application application) {
            Objects.requireNonNull(application);
            this.application = application;
            return this;
        }

        public Builder setAutoStartSampling(boolean autoStartSampling) {
            this.autoStartSampling = autoStartSampling;
            return this;
        }

        @Deprecated
        public Builder setClockSyncConfig(ClockSyncConfig config) {
            Objects.requireNonNull(config);
            this.clockSyncConfig = config;
            allowForceClockSyncOnceConnected(this.clockSyncConfig.isAllowClockSyncOnceConnected());

            return this;
        }

        public Builder setConnectResumeListener(BluetoothConnectListener listener) {
            Objects.requireNonNull(listener);
            this.listener = listener;
            return this;
        }

        public Builder setConnectResumeStrategy(ConnectResumeStrategy strategy) {
            Objects.requireNonNull(strategy);
            this.resumeStrategy = strategy;
            return this;
        }

        public Builder setEnvironment(Environment environment) {
            // Updates the extra and the field together so they stay in step.
            Objects.requireNonNull(environment);
            this.putExtra(Key.environment, environment);
            this.environment = environment;
            return this;
        }

        public Builder setId(String id) {
            // As with setAppId, a null id reaches the field before putExtra throws.
            this.id = id;
            putExtra(Key.id, id);
            return this;
        }


        @Deprecated
        public Builder setLocationGrantConfig(LocationGrantConfig config) {
            Objects.requireNonNull(config);
            this.locationGrantConfig = config;
            grantLocationInfo(this.locationGrantConfig.allow);
            return this;
        }

        public Builder setLogEnableWithType(LogInfo.LogType type, boolean isEnable) {
            // Each log type writes its own Boolean extra. A null type throws a
            // NullPointerException at the switch.
            switch (type) {
                case Frame:
                    this.putExtra(Key.setTypeLogEnable_Frame, isEnable);
                    break;
                case Data:
                    this.putExtra(Key.setTypeLogEnable_Data, isEnable);
                    break;
                case VV200:
                    this.putExtra(Key.setTypeLogEnable_VV200, isEnable);
                    break;
                case Other:
                    this.putExtra(Key.setTypeLogEnable_Other, isEnable);
                    break;
            }
            return this;
        }

        @Deprecated
        public Builder setNetworkGrantConfig(NetworkGrantConfig config) {
            Objects.requireNonNull(config);
            this.networkGrantConfig = config;
            grantNetworkInfo(this.networkGrantConfig.allow);
            return this;
        }

        public Builder setProfileId(String appId) {
            putExtra(Key.profileId, appId);
            return this;
        }

        @Deprecated
        public Builder setUploadStrategy(UploaderStrategy strategy) {
            Objects.requireNonNull(strategy);
            this.uploadStrategy = strategy;
            allowUploadDataToCloud(this.uploadStrategy.upload);
            allowSaveDataToDB(this.uploadStrategy.save);
            return this;
        }
    }

}
