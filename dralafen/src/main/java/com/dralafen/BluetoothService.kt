/*
 * Runs as a long-lived Android service that scans for, connects to and drives a sensor patch
 * through the VitalClient SDK, and reports its state to the rest of the app over EventBus. Callers
 * use the companion helpers, which send Intents whose actions onStartCommand turns into a scan, a
 * stop, a connect by id, a disconnect or a flash erase. A connect picks its Device from the list
 * filled by the most recent scan. Once the SDK reports the device ready, the service sends setup
 * commands, polls the stored flash count and reads patch status, while the data receiver forwards
 * samples and battery levels. The connected Device lives in the companion so isConnected can be
 * checked statically, and a repeating 10 s timer starts a new scan whenever that check is false.
 */
package com.dralafen

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.brirotro.sdk.CommandRequest
import com.brirotro.sdk.DataReceiveListener
import com.brirotro.sdk.VitalClient
import com.brirotro.sdk.ble.BluetoothConnectListener
import com.brirotro.sdk.ble.BluetoothScanListener
import com.brirotro.sdk.command.base.CommandType
import com.brirotro.sdk.common.ble.connect.BleConnectOptions
import com.brirotro.sdk.common.ble.scan.ScanOptions
import com.brirotro.sdk.model.BatteryInfo
import com.brirotro.sdk.model.Device
import com.brirotro.sdk.model.PatchStatusInfo
import com.brirotro.sdk.model.SampleData
import com.pellavex.dralafen.App
import com.pellavex.dralafen.entity.Battery
import com.pellavex.dralafen.entity.BleConnectStatus
import com.pellavex.dralafen.entity.MSG_CONNECTED
import com.pellavex.dralafen.entity.MSG_CONNECTING
import com.pellavex.dralafen.entity.MSG_DISCONNECTED
import com.pellavex.dralafen.entity.MSG_SCAN_START
import com.pellavex.dralafen.entity.MSG_SCAN_STOP
import com.pellavex.dralafen.entity.DeviceEntity
import com.pellavex.dralafen.entity.IsMonitoringStatus
import com.pellavex.dralafen.ui.MainActivity
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.pellavex.dralafen.util.SystemUtils
import com.jalnovel.pellavex.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.system.exitProcess

class BluetoothService : Service() {
    /**
     * Devices reported by the current scan. It is cleared when a scan starts and searched by id on
     * ACTION_CONNECT, so a connect only works for a device seen since the last scan began.
     */
    private val devices = ArrayList<Device>()
    /**
     * Receives every flash count that is read and, while monitoring is on, every sample. It is
     * started in onCreate and stopped in onDestroy.
     */
    private val uploadManager by lazy { UploadManager() }
    /**
     * Runs the flash-count polling. disconnectDevice and a zero flash count clear everything
     * queued on this handler. It is a separate Handler from handler, so those clears leave the
     * scan timer running.
     */
    private val mainHandler by lazy { Handler(mainLooper) }
    /**
     * Carries only the repeating scan timer posted by startTimer and removed by stopTimer.
     */
    private val handler by lazy { Handler(mainLooper) }
    /**
     * Battery percent shown in the ongoing notification. It stays 0 until checkPatchStatus or
     * onBatteryChange reports a value.
     */
    private var lastBattery = 0

    /**
     * Decides whether samples go to the upload manager. It is written by onCreate and by the
     * EventBus subscriber and read in the SDK data callback, and it is volatile so each write is
     * visible to whichever thread reads it.
     */
    @Volatile
    private var mIsMonitoring: Boolean = false
    override fun onCreate() {
        super.onCreate()
        // Fixed once here and used as the timestamp of the ongoing notification, so battery
        // refreshes do not move its time.
        notificationWhen = System.currentTimeMillis()
        // Registers this instance for onEvent; it is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        // Starts from the stored flag, so a recreated service uses it before any
        // IsMonitoringStatus event arrives.
        mIsMonitoring = SharePreferencesUtils.getIsMonitoring(App.instance)

        createNotificationChannel()
        // The resume listener given to the client only logs each stage. Connection state is
        // tracked by the per-connect listener in connect.
        val builder = VitalClient.Builder()
        builder.setConnectResumeListener(object : BluetoothConnectListener {
            override fun onStartScan(device: Device) {
                LogUtils.error("onCreate onStartScan device:${device.id}-${device.name}")
            }

            override fun onStopScan(device: Device) {
                LogUtils.error("onCreate onStopScan device:${device.id}-${device.name}")
            }

            override fun onStart(device: Device) {
                LogUtils.error("onCreate onStart device:${device.id}-${device.name}")
            }

            override fun onConnecting(device: Device) {
                LogUtils.error("onCreate onConnecting device:${device.id}-${device.name}")
            }

            override fun onConnected(device: Device) {
                LogUtils.error("onCreate onConnected device:${device.id}-${device.name}")

            }

            override fun onDeviceReady(device: Device) {
                LogUtils.error("onCreate onDeviceReady device:${device.id}-${device.name}")
            }

            override fun onEnableNotify(device: Device) {
                LogUtils.error("onCreate onEnableNotify device:${device.id}-${device.name}")
            }

            override fun onServiceReady(device: Device) {
                LogUtils.error("onCreate onServiceReady device:${device.id}-${device.name}")
            }

            override fun onTryRescanning(device: Device) {
                LogUtils.error("onCreate onTryRescanning device:${device.id}-${device.name}")
            }

            override fun onTryReconnect(device: Device) {
                LogUtils.error("onCreate onTryReconnect device:${device.id}-${device.name}")
            }

            override fun onDisConnecting(device: Device, isAuto: Boolean) {
                LogUtils.error("onCreate onDisConnecting device:${device.id}-${device.name},isAuto:${isAuto}")
            }

            override fun onDisconnected(device: Device, isAuto: Boolean) {
                LogUtils.error("onCreate onDisconnected device:${device.id}-${device.name},isAuto:${isAuto}")
            }
        })
        // The client is initialised here, before the upload manager and the timer start, so the
        // first timer tick 10 s later can already scan.
        VitalClient.getInstance().init(this, builder)

        uploadManager.start()
        // The first automatic scan check fires 10 s after creation and then repeats every 10 s.
        startTimer()

    }

    private fun startTimer() {
        handler.postDelayed(runnable, 10000)
    }

    /**
     * run re-posts itself only while it executes, so removing the pending post ends the cycle.
     */
    private fun stopTimer() {
        handler.removeCallbacks(runnable)
    }

    // 定义要执行的任务
    private val runnable = object : Runnable {
        // Each tick starts a scan only when isConnected reports false, then re-posts itself 10000
        // ms later. Each scan asks for a SCAN_TIMEOUT of 5000 ms, so an unconnected service
        // requests a 5 s scan once every 10 s.
        override fun run() {
            LogUtils.error("定时扫描任务执行中...")
            if(!isConnected()){
                LogUtils.error("定时扫描任务执行中...startScan")
                startScan()
            }
            // 重复启动定时器
            handler.postDelayed(this, 10000)
        }
    }

    /**
     * Dispatches the actions sent by the companion helpers; an unknown or null action does
     * nothing. START_STICKY asks the system to recreate the service after it is killed. In that
     * case the intent may be null, and onCreate restarts the timer and the upload manager.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.error("onStartCommand command：${intent?.action}")
        when (intent?.action) {
            ACTION_SCAN_START -> startScan()
            ACTION_SCAN_STOP -> stopScan()
            // Promotes the service to the foreground with the ongoing notification. It passes
            // status 0, as every battery refresh does, so the ongoing notification is always built
            // the same way.
            ACTION_SERVICE_START -> startForeground(ONGOING_NOTIFICATION_ID, buildNotification(0))
            ACTION_CONNECT -> {
                // connectDevice is overwritten even when no scanned device has this id. It then
                // becomes null, so a stale or unknown pid also clears the stored device and
                // nothing is connected.
                val pid = intent.getStringExtra("pid")
                connectDevice = devices.firstOrNull { it.id == pid }
                connectDevice?.let { connect(it) }
            }
            ACTION_DISCONNECT -> {
                disconnectDevice()
            }
            ACTION_ERASE_FLASH -> {
                eraseFlashDevice()
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown stops the timer first so no new scan starts. It then disconnects, removes the
        // foreground notification, stops the upload manager and unregisters from EventBus, and
        // finally ends the whole process with exit code -1.
        stopTimer()
        disconnectDevice()
        stopForeground(true)
        uploadManager.stop()
        EventBus.getDefault().unregister(this)
        exitProcess(-1)

    }
    
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Scans for at most SCAN_TIMEOUT. On start it posts MSG_SCAN_START and empties the device
     * list, and each found device is both posted as a DeviceEntity and kept for a later connect.
     * Only an error posts MSG_SCAN_STOP; a normal stop just logs.
     */
    private fun startScan() {
        LogUtils.error("startScan")
        val options = ScanOptions.Builder().setTimeout(SCAN_TIMEOUT).build()
        VitalClient.getInstance().startScan(options, object : BluetoothScanListener {
            override fun onStart() {
                LogUtils.error("startScan onStart")
                EventBus.getDefault().post(BleConnectStatus(MSG_SCAN_START))
                devices.clear()
            }

            override fun onDeviceFound(device: Device) {
                LogUtils.error("startScan onDeviceFound device:${device.id}-${device.name}")
                EventBus.getDefault()
                    .post(DeviceEntity(device.id, device.name, device.id))
                devices.add(device)
            }

            override fun onStop() {
                LogUtils.error("startScan onStop")
            }

            override fun onError(code: Int, msg: String?) {
                LogUtils.error("startScan onError code:${code},msg:${msg}")
                EventBus.getDefault().post(BleConnectStatus(MSG_SCAN_STOP))
            }

        })
    }

    /**
     * The stop listener only logs; no MSG_SCAN_STOP event is posted on this path.
     */
    private fun stopScan() {
        LogUtils.error("stopScan")
        VitalClient.getInstance().stopScan(object : BluetoothScanListener {
            override fun onDeviceFound(device: Device) {
                LogUtils.error("stopScan onDeviceFound device:${device.id}-${device.name}")

            }

            override fun onStop() {
                LogUtils.error("stopScan onStop")
            }

            override fun onError(code: Int, msg: String?) {
                LogUtils.error("stopScan onError code:${code},msg:${msg}")
            }

        })
    }

    /**
     * Connects without auto-connect, passing CONNECT_RETRY (15) retries and a 10000 ms connect
     * timeout to the SDK. Of the stages the SDK reports, onConnected records the device and ends
     * scanning, onServiceReady registers the data receiver, and onDeviceReady sends the setup
     * commands.
     */
    private fun connect(device: Device) {
        LogUtils.error("connect device:${device.id}-${device.name}")
        val options =
            BleConnectOptions.Builder().setConnectRetry(CONNECT_RETRY).setConnectTimeout(10000)
                .setAutoConnect(false).build()
        VitalClient.getInstance().connect(device, options, object : BluetoothConnectListener {
            override fun onStart(device: Device) {
                LogUtils.error("connectDevice onStart device:${device.id}-${device.name}")

            }

            override fun onConnecting(device: Device) {
                LogUtils.error("connectDevice onConnecting device:${device.id}-${device.name}")
                EventBus.getDefault().post(BleConnectStatus(MSG_CONNECTING))
            }

            override fun onConnected(device: Device) {
                LogUtils.error("connectDevice onConnected device:${device.id}-${device.name}")
                // Stores the SDK's device object so that isConnected, disconnect and erase act on
                // it. The scan is stopped because a link is now up.
                connectDevice = device
                EventBus.getDefault().post(BleConnectStatus(MSG_CONNECTED))
                stopScan()
                updateNotification(STATUS_NOTIFICATION_ID, MSG_CONNECTED)
            }

            override fun onDeviceReady(device: Device) {
                LogUtils.error("connectDevice onDeviceReady device:${device.id}-${device.name}")
                // Five commands are sent back to back without waiting for each other's callbacks.
                // They start sampling, enable flash and RTS data, begin the flash-count poll and
                // read patch status.
                startSampling(device)
                openFlashData(device)
                openRTSData(device)
                checkFlashDataStatus(device)
                checkPatchStatus(device)
            }

            override fun onEnableNotify(device: Device) {
                LogUtils.error("connectDevice onEnableNotify device:${device.id}-${device.name}")
            }

            override fun onServiceReady(device: Device) {
                LogUtils.error("connectDevice onServiceReady device:${device.id}-${device.name}")
                registerDataReceiver(device)
            }

            override fun onTryRescanning(device: Device) {
                LogUtils.error("connectDevice onTryRescanning device:${device.id}-${device.name}")
            }

            override fun onTryReconnect(device: Device) {
                LogUtils.error("connectDevice onTryReconnect device:${device.id}-${device.name}")
            }

            override fun onDisConnecting(device: Device, isAuto: Boolean) {
                LogUtils.error("connectDevice onDisConnecting device:${device.id}-${device.name},isAuto:${isAuto}")
            }

            override fun onDisconnected(device: Device, isAuto: Boolean) {
                LogUtils.error("connectDevice onDisconnected device:${device.id}-${device.name},isAuto:${isAuto}")
                // Both automatic and requested drops sound an alert, vibrate and replace the
                // status notification. connectDevice stays set, so isConnected asks the SDK, and
                // the timer rescans while the SDK reports false.
                SystemUtils.playAudio(App.instance)
                SystemUtils.vibrate(App.instance)
                updateNotification(STATUS_NOTIFICATION_ID, MSG_DISCONNECTED)
                EventBus.getDefault().post(BleConnectStatus(MSG_DISCONNECTED))
            }

            override fun onError(device: Device?, code: Int, msg: String?) {
                LogUtils.error("connectDevice onError device:${device?.id}-${device?.name},code:${code},msg:${msg}")
                // Errors only post MSG_DISCONNECTED to listeners; they raise no alert and no
                // notification.
                EventBus.getDefault().post(BleConnectStatus(MSG_DISCONNECTED))
            }

        })
    }

    /**
     * Cancels pending flash polls first so none fire after the drop. It then disconnects the
     * stored device, or calls disconnectAll when none is stored, and finally forgets the stored
     * device.
     */
    private fun disconnectDevice() {
        LogUtils.error("disconnectDevice")
        mainHandler.removeCallbacksAndMessages(null)
        connectDevice?.let { disconnect(it) } ?: run { VitalClient.getInstance().disconnectAll() }
        connectDevice = null
    }

    /**
     * Sends stopSampling before asking for the disconnect. Both calls are asynchronous, and their
     * listeners only log.
     */
    private fun disconnect(device: Device?) {
        LogUtils.error("disconnect")
        stopSampling(device)
        VitalClient.getInstance().disconnect(device, object : BluetoothConnectListener {
            override fun onDisConnecting(device: Device, isAuto: Boolean) {
                LogUtils.error("disconnect onDisConnecting device:${device.id}-${device.name},isAuto:${isAuto}")
            }

            override fun onDisconnected(device: Device, isAuto: Boolean) {
                LogUtils.error("disconnect onDisconnected device:${device.id}-${device.name},isAuto:${isAuto}")
            }

        })
    }

    /**
     * All device commands share one pattern: a typed CommandRequest with a 3000 ms timeout is
     * executed against the device, and the result is only logged unless noted otherwise.
     */
    private fun startSampling(device: Device) {
        LogUtils.error("startSampling device:${device.id}-${device.name}")
        val request =
            CommandRequest.Builder().setType(CommandType.startSampling).setTimeout(3000)
                .build()
        VitalClient.getInstance().execute(device, request,
            object : com.brirotro.sdk.Callback {
                override fun onComplete(result: MutableMap<String, Any>?) {
                    LogUtils.error("startSampling onComplete")
                }

                override fun onError(code: Int, msg: String?) {
                    LogUtils.error("startSampling onError：p0:${code},p1:${msg}")
                }
            })
    }

    private fun stopSampling(device: Device?) {
        LogUtils.error("stopSampling")
        val request =
            CommandRequest.Builder().setType(CommandType.stopSampling).setTimeout(3000)
                .build()
        VitalClient.getInstance().execute(device, request,
            object : com.brirotro.sdk.Callback {
                override fun onComplete(result: MutableMap<String, Any>?) {
                    LogUtils.error("stopSampling onComplete")
                }

                override fun onError(code: Int, msg: String?) {
                    LogUtils.error("stopSampling onError：p0:${code},p1:${msg}")
                }
            })
    }

    /**
     * Erases only when a device is stored; otherwise it logs and does nothing.
     */
    private fun eraseFlashDevice() {
        LogUtils.error("eraseFlashDevice")
        connectDevice?.let { eraseFlash(it) } ?: run { LogUtils.error("eraseFlashDevice connectDevice is null") }
    }
    private fun eraseFlash(device: Device?) {
        LogUtils.error("eraseFlash")
        val request =
            CommandRequest.Builder().setType(CommandType.eraseFlash).setTimeout(3000)
                .build()
        VitalClient.getInstance().execute(device, request,
            object : com.brirotro.sdk.Callback {
                override fun onComplete(result: MutableMap<String, Any>?) {
                    LogUtils.error("eraseFlash onComplete")
                }

                override fun onError(code: Int, msg: String?) {
                    LogUtils.error("eraseFlash onError：p0:${code},p1:${msg}")
                }
            })
    }

    /**
     * Sends switchRTSData with "open" set to true. A failure is logged after delegating to the
     * Callback's own onError.
     */
    private fun openRTSData(device: Device) {
        LogUtils.error("openRTSData")
        val request =
            CommandRequest.Builder().setType(CommandType.switchRTSData).addParam("open", true)
                .setTimeout(3000).build()
        VitalClient.getInstance().execute(
            device, request,
            object : com.brirotro.sdk.Callback {
                override fun onComplete(result: MutableMap<String, Any>?) {
                    LogUtils.error("openRTSData: onComplete")
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    LogUtils.error("openRTSData: onError - $code,$msg")
                }
            }
        )
    }

    /**
     * Sends switchFlashData with "open" set to true, handling failures the same way as
     * openRTSData.
     */
    private fun openFlashData(device: Device) {
        LogUtils.error("openFlashData")
        val request =
            CommandRequest.Builder().setType(CommandType.switchFlashData).addParam("open", true)
                .setTimeout(3000).build()
        VitalClient.getInstance().execute(
            device, request,
            object : com.brirotro.sdk.Callback {
                override fun onComplete(result: MutableMap<String, Any>?) {
                    LogUtils.error("openFlashData: onComplete")
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    LogUtils.error("openFlashData: onError - $code,$msg")
                }
            }
        )
    }

    /**
     * Polls the number of stored flash records. Each result is passed to
     * uploadManager.flashUpdate. A nonzero count re-polls after 10000 ms, and zero ends the poll.
     * For example, counts 12, 4 and 0 give reads at 0 s, 10 s and 20 s and then stop. The cast
     * expects the result map to hold a Long under "number".
     */
    private fun checkFlashDataStatus(device: Device) {
        LogUtils.error("checkFlashDataStatus")
        val request =
            CommandRequest.Builder().setType(CommandType.readFlashNumber).setTimeout(3000)
                .build()
        VitalClient.getInstance().execute(
            device, request,
            object : com.brirotro.sdk.Callback {
                override fun onComplete(map: MutableMap<String, Any>) {
                    LogUtils.error("checkFlashDataStatus: onComplete")
                    val num = map["number"] as Long
                    uploadManager.flashUpdate(num)
                    if (num == 0L) {
                        // Clears all work queued on mainHandler, not only this poll.
                        mainHandler.removeCallbacksAndMessages(null);
                    } else {
                        mainHandler.postDelayed({
                            checkFlashDataStatus(
                                device
                            )
                        }, 10000)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    LogUtils.error("checkFlashDataStatus: onError - $code,$msg")
                    // On error the read is retried every 5000 ms. This continues until a read
                    // returns zero or disconnectDevice clears mainHandler.
                    mainHandler.postDelayed({
                        checkFlashDataStatus(
                            device
                        )
                    }, 5000)
                }
            }
        )
    }

    /**
     * Reads patch status once per device-ready event. Its battery percent is stored in
     * lastBattery, refreshes the ongoing notification and is posted as a Battery event. onError is
     * not overridden here, so failures follow the Callback's own default.
     */
    private fun checkPatchStatus(device: Device) {
        LogUtils.error("checkPatchStatus")
        val request =
            CommandRequest.Builder().setType(CommandType.readPatchStatus).setTimeout(3000)
                .build()
        VitalClient.getInstance().execute(
            device, request,
            object : com.brirotro.sdk.Callback {
                override fun onComplete(result: MutableMap<String, Any>) {
                    LogUtils.error("checkPatchStatus onComplete")
                    val patchStatusInfo = result["data"] as PatchStatusInfo
                    lastBattery = patchStatusInfo.batteryInfo.percent
                    updateNotification(ONGOING_NOTIFICATION_ID, 0)
                    EventBus.getDefault().post(Battery(lastBattery))
                }
            }
        )
    }

    /**
     * Registers the stream listener once the service is ready. The lead-status, flash-status and
     * upload-finish callbacks only log.
     */
    private fun registerDataReceiver(device: Device) {
        LogUtils.error("registerDataReceiver")
        VitalClient.getInstance().registerDataReceiver(device, object : DataReceiveListener {
            override fun onLeadStatusChange(device: Device, isLeadOn: Boolean) {
                LogUtils.error("registerDataReceiver onLeadStatusChange: isLeadOn:$isLeadOn")
            }

            override fun onFlashStatusChange(device: Device, remainderFlashBlock: Int) {
                LogUtils.error("registerDataReceiver onFlashStatusChange: remainderFlashBlock:$remainderFlashBlock")
            }


            override fun onFlashUploadFinish(device: Device) {
                LogUtils.error("registerDataReceiver onFlashUploadFinish")
            }

            override fun onReceiveData(device: Device, data: MutableMap<String, Any>) {
                val sampleData = data["data"] as SampleData
                LogUtils.error("registerDataReceiver onReceiveData isFlash:${sampleData.isFlash},mIsMonitoring:${mIsMonitoring}")
                // Flash samples are kept off the live EventBus feed. Every sample, live or flash,
                // goes to the upload manager only while monitoring is on.
                if(!sampleData.isFlash()){
                    EventBus.getDefault().post(sampleData)
                }
                if(mIsMonitoring){
                    uploadManager.newData(sampleData)
                }
            }

            override fun onBatteryChange(device: Device, data: MutableMap<String, Any>) {
                LogUtils.error("registerDataReceiver onBatteryChange: $data")
                // Follows the same battery path as checkPatchStatus: store the percent, refresh
                // notification 1 and post a Battery event. The cast expects a BatteryInfo under
                // "data".
                val batteryInfo = data["data"] as BatteryInfo
                val battery = batteryInfo.percent
                lastBattery = battery
                updateNotification(ONGOING_NOTIFICATION_ID, 0)
                EventBus.getDefault().post(Battery(battery))
            }
        })
    }

    /**
     * Set to the creation time in onCreate, which replaces the initial 0 before any notification
     * is built.
     */
    private var notificationWhen = 0L

    /**
     * Creates the low-importance channel that every notification here uses. Channels exist only
     * from API 26, so older versions skip this step.
     */
    private fun createNotificationChannel() {
        // 设置通道的重要性级别，例如 NotificationManager.IMPORTANCE_DEFAULT
        val importance = NotificationManager.IMPORTANCE_LOW // 或者其他适当的值

        // 对于 Android 8.0 (API 级别 26) 及更高版本，需要创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_DEFAULT_IMPORTANCE,
                "Foreground Service Channel",
                importance
            )
            // 通过 Notification.Manager注册通道
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }


    /**
     * Rebuilds the notification and reposts it under notifyId, where the same id replaces the
     * earlier one. ONGOING_NOTIFICATION_ID (1) updates the foreground notification, and
     * STATUS_NOTIFICATION_ID (2) keeps a single, separate status entry.
     */
    private fun updateNotification(notifyId: Int, status: Int) {
        val updatedNotification = buildNotification(status)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notifyId, updatedNotification)
    }

    /**
     * The MSG_CONNECTED and MSG_DISCONNECTED statuses get a connection title and text stamped with
     * the current time. Any other status shows the app-name line and the last battery percent,
     * stamped with the service's creation time.
     */
    private fun buildNotification(status: Int): Notification {
        // Tapping the notification opens MainActivity.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), 0)
        val builder = NotificationCompat.Builder(this, CHANNEL_DEFAULT_IMPORTANCE)
        var title: String = ""
        var text: String = ""
        // the stored start time is kept; status changes only stamp this notification
        var whenTime = notificationWhen
        when (status) {
            MSG_CONNECTED -> {
                title = "连接状态"
                text = "您的设备已经恢复连接"
                whenTime = System.currentTimeMillis()

            }

            MSG_DISCONNECTED -> {
                title = "连接状态"
                text = "您的设备异常断开，正在尝试重新连接"
                whenTime = System.currentTimeMillis()
            }

            else -> {
                title = getText(R.string.app_name).toString() + "正在为您的健康保驾护航"
                text = "电量值: $lastBattery"
            }
        }

        builder.setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .setWhen(whenTime)
        return builder.build()
    }

    /**
     * Receives IsMonitoringStatus events on the posting thread, which is the EventBus default, and
     * switches upload forwarding on or off.
     */
    @Subscribe
    fun onEvent(isMonitoringStatus: IsMonitoringStatus) {
        mIsMonitoring = isMonitoringStatus.isMonitoring
        LogUtils.error("onEvent: mIsMonitoring:${mIsMonitoring}")
    }
    companion object {
        /**
         * Channel id shared by createNotificationChannel and buildNotification. The two must match
         * for notifications to appear on API 26 and later.
         */
        const val CHANNEL_DEFAULT_IMPORTANCE = "my_channel"
        const val ONGOING_NOTIFICATION_ID = 1
        const val STATUS_NOTIFICATION_ID = 2
        /**
         * Milliseconds per scan, half of the 10 s timer period.
         */
        const val SCAN_TIMEOUT = 5000L
        const val CONNECT_RETRY = 15

        const val ACTION_SERVICE_START =
            "com.xiaobiaotie.ACTION_SERVICE_START"
        const val ACTION_SCAN_START =
            "com.xiaobiaotie.ACTION_SCAN_START"
        const val ACTION_SCAN_STOP =
            "com.xiaobiaotie.ACTION_SCAN_STOP"
        const val ACTION_CONNECT =
            "com.xiaobiaotie.ACTION_CONNECT"
        const val ACTION_ERASE_FLASH =
            "com.xiaobiaotie.ACTION_ERASE_FLASH"
        const val ACTION_DISCONNECT =
            "com.xiaobiaotie.ACTION_DISCONNECT"
        /**
         * Kept in the companion so the static isConnected can read it. Every service instance in
         * the process shares it, and it is cleared only by disconnectDevice or by an unmatched
         * ACTION_CONNECT.
         */
        private var connectDevice: Device? = null

        /**
         * Each helper sends an Intent with one action through startService, which creates the
         * service if needed; the work then runs in onStartCommand.
         */
        fun startScan() {
            LogUtils.error("companion startScan")
            val it = Intent(App.instance, BluetoothService::class.java)
            it.action = ACTION_SCAN_START
            App.instance.startService(it)
        }

        fun stopScan() {
            val it = Intent(App.instance, BluetoothService::class.java)
            it.action = ACTION_SCAN_STOP
            App.instance.startService(it)
        }

        fun connect(pid: String) {
            val it = Intent(App.instance, BluetoothService::class.java)
            it.action = ACTION_CONNECT
            it.putExtra("pid", pid)
            App.instance.startService(it)
        }

        fun eraseFlash() {
            val it = Intent(App.instance, BluetoothService::class.java)
            it.action = ACTION_ERASE_FLASH
            App.instance.startService(it)
        }


        fun disconnect() {
            val it = Intent(App.instance, BluetoothService::class.java)
            it.action = ACTION_DISCONNECT
            App.instance.startService(it)
        }

        /**
         * Returns false when no device is stored. Otherwise it returns the SDK's own connection
         * check for the stored device, which can be false after a drop even though connectDevice
         * is still set.
         */
        fun isConnected(): Boolean {
            LogUtils.error("isConnected connectDevice:${connectDevice}")
            connectDevice?.let {
                return VitalClient.getInstance().isConnected(it)
            }
            return false
        }
    }

}
