/*
 * Runs a foreground Android service that scans for, connects to and drives a BLE ECG patch through
 * the VitalClient SDK, and reports progress to the UI over EventBus. Intents with com.xiaobiaotie
 * actions reach onStartCommand, which dispatches them to scan, connect, disconnect, flash erase or
 * foreground start. Connection progress comes back through MyConnectListener: onServiceReady
 * registers the data receiver, and onDeviceReady starts sampling, switches on the flash and
 * real-time streams and begins polling the flash count. Samples then flow to UploadManager, and
 * battery readings update the shared lastBattery and the ongoing notification. Both listeners read
 * the disconnectRequested flag, which separates requested disconnects from unexpected ones that
 * alert the user.
 */
package com.dralafen

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.brirotro.sdk.Callback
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
import com.pellavex.dralafen.entity.EcgEntity
import com.pellavex.dralafen.entity.LocalEcgData
import com.pellavex.dralafen.ui.MainActivity
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.ObjectBox
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.pellavex.dralafen.util.SystemUtils
import com.jalnovel.pellavex.R
import io.objectbox.Box
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlin.system.exitProcess

/**
 * Keeps the connection state in plain fields that SDK callbacks, main-handler posts and coroutines
 * all read and write. Clients drive it only through startService intents.
 */
class ECGService : Service() {

    /**
     * Holds the devices found by the latest scan. It is cleared when a scan starts and searched by
     * id on ACTION_CONNECT, so a connect request only works for a device seen in the current scan.
     */
    private val devices = ArrayList<com.brirotro.sdk.model.Device>()
    private lateinit var handlerThread: HandlerThread
    private lateinit var handler: Handler
    /**
     * Main-looper handler that runs the delayed RTS and flash toggles and the flash-count poll. A
     * single removeCallbacksAndMessages(null) on it cancels all of them at once.
     */
    private lateinit var mainHandler: Handler
    /**
     * Holds the pending 10 s scan restart. Finding a device, a scan stop or a scan error cancels
     * it.
     */
    private var resetScanningTagJop: Job? = null
    /**
     * Assigned only in MyConnectListener.onConnected and never reset on disconnect. Code therefore
     * checks VitalClient.isConnected rather than relying on a null test alone.
     */
    private var connectDevice: Device? = null
    private lateinit var sampleData: SampleData
    private lateinit var mUploadManager: UploadManager
    /**
     * Start time shown on the plain ongoing notification. The connected and disconnected variants
     * use the current time instead.
     */
    private var notificationWhen: Long = 0

    /**
     * Guards startScan against overlapping scans. It is cleared by the scan's onStop or onError,
     * by disconnect, by the restart job and by building an MSG_CONNECTED notification.
     */
    private var isScanning = false
    /**
     * Reset to 0 on every new connection.
     */
    private var totalFlashData: Long = 0

    /**
     * Registered as the global resume listener in onCreate and also passed to every connect call,
     * so a single disconnectRequested flag covers both paths.
     */
    private val mConnectListener = MyConnectListener(this)
    private val mDisconnectListener = MyDisconnectListener(this)

    /**
     * Returns null, so binding is not supported and control goes only through intents handled in
     * onStartCommand.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        LogUtils.debug("+++ onCreate +++")
        super.onCreate()
        notificationWhen = System.currentTimeMillis()
        // The channel must exist before buildNotification posts anything on "my_channel".
        createNotificationChannel()
        // Initialize the SDK before you use it
        val builder = VitalClient.Builder()
        //此处注册全局的连接状态观察者
        builder.setConnectResumeListener(mConnectListener)
        // The SDK is initialised before any scan or connect intent can arrive, since onCreate runs
        // before the first onStartCommand.
        VitalClient.getInstance().init(this, builder)

        handlerThread = HandlerThread("ECGService-Thread")
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        mainHandler = Handler(Looper.getMainLooper())
        // Started here and stopped in onDestroy, so it lives exactly as long as the service.
        mUploadManager = UploadManager()
        mUploadManager.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.debug("+++ onDestroy +++")
        // Runs disconnect first, which sends stopSampling and sets the requested flag. Then the
        // notification and uploader are torn down and the process ends with status -1.
        disconnect()
        stopForeground(true)
        mUploadManager.stop()
        exitProcess(-1)

    }

    /**
     * Unknown actions and null intents fall through with no effect. START_STICKY lets the system
     * recreate the service after it is killed, and the redelivered null intent then does nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.debug("+++ onStartCommand +++ " + intent?.action)
        when (intent?.action) {
            "com.xiaobiaotie.ACTION_CONNECT" -> {
                val pid = intent?.getStringExtra("pid")
                LogUtils.debug("pid : $pid")
                // If no scanned device has this pid, nothing happens. Every match is passed to
                // connect.
                devices.forEach { device ->
                    if (device.id == pid) {
                        connect(device)
                    }
                }
            }

            "com.xiaobiaotie.ACTION_DISCONNECT" -> {
                disconnect()
            }

            "com.xiaobiaotie.ACTION_SCAN_START" -> {
                startScan()
            }

            "com.xiaobiaotie.ACTION_SCAN_STOP" -> {
                stopScan()
            }

            "com.xiaobiaotie.ACTION_ERASE_FLASH" -> {
                eraseFlash()
            }

            "com.xiaobiaotie.ACTION_SERVICE_START" -> {
                // Status 0 matches neither branch in buildNotification, so the foreground
                // notification shows the app name and lastBattery with the notificationWhen
                // timestamp.
                startForeground(ONGOING_NOTIFICATION_ID, buildNotification(0))
            }

        }
        return START_STICKY
    }

    private fun createNotificationChannel() {
        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // replace its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                "my_channel",
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_LOW
            )

            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(serviceChannel)
        }
    }

    /**
     * Any status other than MSG_CONNECTED or MSG_DISCONNECTED yields the default text with the
     * battery level. Building the MSG_CONNECTED variant also clears isScanning.
     */
    private fun buildNotification(status: Int): Notification {
        val notificationIntent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)

        val notificationBuilder = NotificationCompat.Builder(this, "my_channel")
        var text = getText(R.string.app_name).toString() + "正在为您的健康保驾护航"
        var subtext = "电量值: $lastBattery"
        var subTextTime = notificationWhen
        when (status) {
            // connected again
            MSG_CONNECTED -> {
                subtext = "您的设备已经恢复连接"
                text = "连接状态"
                // Clearing isScanning here lets a later startScan run again after a reconnection.
                isScanning = false
                subTextTime = System.currentTimeMillis()
            }

            // unexpectedly disconnected
            MSG_DISCONNECTED -> {
                subtext = "您的设备异常断开，正在尝试重新连接"
                text = "连接状态"
                subTextTime = System.currentTimeMillis()
            }
        }
        notificationBuilder.setContentTitle(text)
            .setContentText(subtext)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent) // Set pendingIntent
            .setWhen(subTextTime)//设置时间起点

        return notificationBuilder.build()
    }

    /**
     * Notifying on ONGOING_NOTIFICATION_ID replaces the foreground notification in place.
     * STATUS_NOTIFICATION_ID, which is 2, is a separate notification for connection changes.
     */
    private fun updateNotification(notifyId: Int, status: Int) {
        val notification = buildNotification(status)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notifyId, notification)
    }



    private fun startScan() {
        LogUtils.info("startScan,isScanning:$isScanning")
        // The scan is skipped while another scan runs or while the remembered device is still
        // connected. A null connectDevice is only logged, and the scan proceeds.
        if (isScanning) return
        if (connectDevice != null) {
            if (VitalClient.getInstance().isConnected(connectDevice)) {
                LogUtils.info("startScan,isConnected true")
                return
            }
        } else {
            LogUtils.info("startScan,connectDevice is null")
        }
        isScanning = true

        // Restarts the scan after 10 s unless a device got connected meanwhile
        resetScanningTagJop?.cancel()
        // The restart runs on Dispatchers.Main, so startScan is called on the main thread. The
        // 10 s delay matches the scan timeout below.
        resetScanningTagJop = GlobalScope.launch(Dispatchers.Main) {
            delay(10 * 1000L)
            LogUtils.debug("resetScanningTagJop,reset isScanning false")
            // The scan restarts only if no device is connected by then. For example, if a scan
            // finds nothing in 10 s, isScanning is cleared and startScan runs again.
            if (connectDevice == null || !VitalClient.getInstance().isConnected(connectDevice)) {
                isScanning = false
                startScan()
            }
        }

        // The scan stops itself after SCAN_TIMEOUT, which is 10 s.
        val scanOptions = ScanOptions.Builder().setTimeout(SCAN_TIMEOUT).build()
        VitalClient.getInstance().startScan(scanOptions, object : BluetoothScanListener {
            override fun onStart() {
                LogUtils.info("startScan,onStart")
                EventBus.getDefault().post(BleConnectStatus(MSG_SCAN_START))
                // Clearing the list on each start drops stale devices, so ACTION_CONNECT only
                // matches devices from this scan.
                devices.clear()
            }

            override fun onDeviceFound(d: Device) {
                LogUtils.info("startScan,onDeviceFound")
                // Once a device is found, the 10 s restart is cancelled. Otherwise its onStart
                // would clear the list the user is choosing from.
                cancelResetJop()
                LogUtils.debug("${d.id} - ${d.name}")

                EventBus.getDefault().post(
                    DeviceEntity(
                        mac = d.id,
                        name = d.name,
                        pid = d.id,
                    )
                )
                devices.add(d)
            }

            override fun onStop() {
                EventBus.getDefault().post(BleConnectStatus(MSG_SCAN_STOP))
                // Clearing the flag allows the next ACTION_SCAN_START to begin a fresh scan.
                isScanning = false
                cancelResetJop()
                LogUtils.info("startScan,onStop")
            }

            override fun onError(code: Int, msg: String?) {
                LogUtils.info("startScan,onError code:$code,msg:$msg")
                EventBus.getDefault().post(BleConnectStatus(MSG_SCAN_STOP))
                isScanning = false
                cancelResetJop()
            }
        })
    }


    private fun cancelResetJop() {
        LogUtils.debug("cancelResetJop")
        resetScanningTagJop?.cancel()
    }

    private fun stopScan() {
        // isScanning and the restart job are not touched here. The listener only logs or defers to
        // the default callbacks.
        VitalClient.getInstance().stopScan(object : BluetoothScanListener {
            override fun onStart() {
                super.onStart()
            }

            override fun onDeviceFound(device: Device) {
                LogUtils.debug("stopScan#onDeviceFound")
            }

            override fun onStop() {
                super.onStop()
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
            }
        })
    }

    private fun connect(device: Device) {
        // The connection gets 15 retries and a 10 s timeout, with autoConnect off.
        val connectOptions = BleConnectOptions.Builder()
            .setConnectRetry(CONNECT_RETRY)
            .setConnectTimeout((10 * 1000).toLong())
            .setAutoConnect(false)
            .build()
        // Cleared before connecting, so any drop after this point counts as unexpected and alerts
        // the user.
        mConnectListener.disconnectRequested = false
        VitalClient.getInstance().connect(device, connectOptions, mConnectListener)
    }

    private fun disconnect() {
        // All pending main-handler work, including the stream toggles and the flash poll, is
        // cancelled first so nothing is sent to the device after the disconnect.
        handler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        if (null != connectDevice) {
            //在断开连接前，先发送StopSampling指令给Sensor。
            stopSampling(connectDevice!!)
            // Set before calling disconnect so both listeners see the drop as requested and skip
            // the alert.
            mConnectListener.disconnectRequested = true
            VitalClient.getInstance().disconnect(connectDevice, mDisconnectListener)
        }
        isScanning = false
    }

    private fun startSampling(device: Device) {
        LogUtils.info("startSampling")
        // The command uses a 3 s timeout, and the empty Callback ignores its result and any error.
        val request = CommandRequest.Builder()
            .setType(CommandType.startSampling)
            .setTimeout(3000L).build()
        VitalClient.getInstance().execute(device, request, object : Callback {

        })
    }

    private fun stopSampling(device: Device) {
        LogUtils.info("stopSampling")
        val request = CommandRequest.Builder()
            .setType(CommandType.stopSampling)
            .setTimeout(3000L).build()
        VitalClient.getInstance().execute(device, request, object : Callback {

        })
    }

    fun requestFlashCount() {
        mUploadManager.requestFlashCount()
    }

    /**
     * The local ECG store is wiped on the IO dispatcher while the erase command goes to the device
     * at the same time. The wipe happens even with no device, because only the command is skipped
     * when connectDevice is null.
     */
    private fun eraseFlash() {
        LogUtils.info("eraseFlash")
        GlobalScope.launch(Dispatchers.IO) {
            val boxStore: BoxStore = ObjectBox.boxStore
            val ecgBox: Box<EcgEntity> = boxStore.boxFor(EcgEntity::class.java)
            ecgBox.removeAll()
            // The count is read after removeAll, so the posted value normally shows the emptied
            // store.
            EventBus.getDefault().post(LocalEcgData(ecgBox.count()))
        }
        val request = CommandRequest.Builder()
            .setType(CommandType.eraseFlash)
            .setTimeout(3000L).build()
        connectDevice?.let {
            VitalClient.getInstance().execute(
                it,
                request,
                object : Callback {
                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        LogUtils.error("eraseFlash: onError - $code,$msg")
                    }
                })
        }
    }

    /**
     * ECG RTS Transmission
     */
    private fun openRTSData(enable: Boolean, device: Device, delayMils: Long) {
        mainHandler.postDelayed({ openRTSData(device, enable) }, delayMils)
    }

    /**
     * Sends switchRTSData with the "open" flag to start or stop the real-time stream. A failure is
     * only logged and is not retried.
     */
    private fun openRTSData(device: Device, enable: Boolean) {
        val cmdToggleRTSData = CommandRequest.Builder()
            .setType(CommandType.switchRTSData)
            .addParam("open", enable)
            .setTimeout(3000L)
            .build()
        VitalClient.getInstance().execute(
            device,
            cmdToggleRTSData,
            object : Callback {
                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    LogUtils.error("openRTSData: onError - $code,$msg")
                }
            })
    }

    /**
     * Flash Downloading
     */
    private fun openFlashData(enable: Boolean, device: Device, delayMils: Long) {
        mainHandler.postDelayed({ openFlashData(device, enable) }, delayMils)
    }

    /**
     * Sends switchFlashData with the "open" flag to start or stop flash downloading. Errors are
     * only logged.
     */
    private fun openFlashData(device: Device, enable: Boolean) {
        val cmdToggleFlashData = CommandRequest.Builder()
            .setType(CommandType.switchFlashData)
            .addParam("open", enable)
            .setTimeout(3000L)
            .build()
        VitalClient.getInstance().execute(
            device,
            cmdToggleFlashData,
            object : Callback {
                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    LogUtils.error("openFlashData: onError - $code,$msg")
                }
            })
    }


    /**
     * A single fixed instance, so postDelayed always schedules the same poll step.
     */
    private val runnable = Runnable {
        checkFlashDataStatus()
    }

    /**
     * Clearing every callback first keeps at most one poll pending, but it also drops any delayed
     * toggles already queued. For example, post(10000L) runs checkFlashDataStatus once, 10 s
     * later.
     */
    private fun post(delayMills: Long) {
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed(runnable, delayMills)
    }

    /**
     * Drives a self-rescheduling poll. Each step reads the remaining flash count and passes it to
     * the uploader. The next step is scheduled 10 s later while the count is nonzero, or 5 s after
     * an error. The loop stops at 0 or when there is no connectDevice.
     */
    private fun checkFlashDataStatus() {
        LogUtils.info("checkFlashDataStatus")
        LogUtils.debug(
            "checkFlashDataStatus on thread : " + Thread.currentThread().name + " - " + Thread.currentThread().id
        )
        val cmdCheckFlashStatus = CommandRequest.Builder()
            .setType(CommandType.readFlashNumber)
            .setTimeout(3000L)
            .build()
        connectDevice?.let {
            VitalClient.getInstance().execute(
                it,
                cmdCheckFlashStatus,
                object : Callback {
                    override fun onComplete(result: Map<String, Any>?) {
                        //获取到result，即代表命令已经成功执行。
                        val remainSize = result!!["number"] as Long
                        mUploadManager.flashUpdate(remainSize)
                        if (remainSize == 0L) {
                            // A count of 0 means the flash is drained, so no further poll is
                            // scheduled.
                            mainHandler.removeCallbacksAndMessages(null)
                        } else {
                            //这里不建议设置连续调用的时间小于10S
                            post(10000L)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        post(5000L)
                    }
                })
        }
    }

    /**
     * Patch Status
     */
    private fun checkPatchStatus(device: Device) {
        // Reads the patch status once per device-ready event, then refreshes the notification and
        // posts the battery percent.
        val cmdPatchStatus = CommandRequest.Builder()
            .setType(CommandType.readPatchStatus)
            .setTimeout(3000L)
            .build()
        VitalClient.getInstance().execute(
            device,
            cmdPatchStatus,
            object : Callback {
                override fun onComplete(result: Map<String, Any>) {
                    val patchStatusInfo = result["data"] as PatchStatusInfo
                    lastBattery = patchStatusInfo.batteryInfo.percent
                    updateNotification(ONGOING_NOTIFICATION_ID, 0)
                    EventBus.getDefault().post(Battery(lastBattery))
                }
            })
    }


    /**
     * Routes incoming samples by origin. Samples replayed from flash go only to the uploader. Live
     * samples go to the UI through EventBus and to the uploader's online path.
     */
    private fun registerDataReceiver(device: Device) {
        VitalClient.getInstance().registerDataReceiver(device, object : DataReceiveListener {
            override fun onLeadStatusChange(device: Device, status: Boolean) {
                LogUtils.debug("onLeadStatusChange $status")
            }

            override fun onFlashStatusChange(device: Device?, remainBlock: Int) {
                LogUtils.debug("onFlashStatusChange : $remainBlock")
            }

            override fun onFlashUploadFinish(device: Device) {
                LogUtils.debug("onFlashUploadFinish")
            }

            override fun onReceiveData(device: Device, jsonObject: Map<String, Any?>) {
                sampleData = jsonObject["data"] as SampleData
                val isFlash = sampleData.isFlash
                if (isFlash) {
                    mUploadManager.newData(sampleData)
                } else {
                    EventBus.getDefault().post(sampleData)
                    mUploadManager.newDataOnline(sampleData)
                }
            }

            override fun onBatteryChange(device: Device, jsonObject: Map<String, Any>) {
                LogUtils.debug("onBatteryChange $jsonObject")
                val batteryInfo = jsonObject["data"] as BatteryInfo
                // Acts only when the percent changes, which avoids reposting the notification and
                // event on every identical report.
                if (batteryInfo.percent != lastBattery) {
                    lastBattery = batteryInfo.percent
                    updateNotification(ONGOING_NOTIFICATION_ID, 0)
                    EventBus.getDefault().post(Battery(lastBattery))
                }
            }
        })
    }

    private lateinit var data: Data

    private fun addPoint(str: String, recordTime: Long) {
        if (TextUtils.isEmpty(SharePreferencesUtils.getAccessToken( App.instance))) {
            return
        }
        LogUtils.debug("addPoint on thread : " + Thread.currentThread().name + " - " + Thread.currentThread().id)
        if (str.isEmpty()) return
        data = Data.Builder()
            .putString("data", str)
            .putLong("dataTimestamp", recordTime)
            .build()
        WorkManager.getInstance(this)
            .enqueue(
                OneTimeWorkRequestBuilder<AddPointWorker>()
                    .setInputData(data).build()
            )
    }

    /**
     * A nested, not inner, class, so it holds an explicit service reference. Being nested in
     * ECGService, it can still reach the service's private members.
     */
    class MyConnectListener(
        private val service: ECGService,
        var disconnectRequested: Boolean = false
    ) : BluetoothConnectListener {

        override fun onConnecting(device: Device?) {
            super.onConnecting(device)
            EventBus.getDefault().post(BleConnectStatus(MSG_CONNECTING))
        }

        override fun onConnected(device: Device) {
            LogUtils.info("onConnected")
            // This is the only place connectDevice is set. Later commands, erase and flash polling
            // depend on it.
            service.connectDevice = device
            EventBus.getDefault().post(BleConnectStatus(MSG_CONNECTED))
            // The SDK stops scanning once connected, so MSG_SCAN_STOP is posted here to update the
            // UI.
            EventBus.getDefault().post(BleConnectStatus(MSG_SCAN_STOP))
            service.updateNotification(STATUS_NOTIFICATION_ID, MSG_CONNECTED)
            service.totalFlashData = 0
        }

        /**
         * Only unexpected drops play a sound, vibrate, post the status notification and notify the
         * UI. Requested drops just log.
         */
        override fun onDisconnected(device: Device?, isManual: Boolean) {
            LogUtils.info("onDisconnected disconnectRequested:$disconnectRequested")
            if (!disconnectRequested) {
                SystemUtils.playAudio(App.instance)
                SystemUtils.vibrate(App.instance)
                service.updateNotification(STATUS_NOTIFICATION_ID, MSG_DISCONNECTED)
                EventBus.getDefault().post(BleConnectStatus(MSG_DISCONNECTED))
            }
        }

        /**
         * Connection errors are reported to the UI as a disconnect unless the user asked to
         * disconnect.
         */
        override fun onError(device: Device?, code: Int, msg: String?) {
            if (!disconnectRequested) {
                EventBus.getDefault().post(BleConnectStatus(MSG_DISCONNECTED))
            }
        }

        override fun onServiceReady(device: Device) {
            // The receiver is registered as soon as services are ready, before onDeviceReady
            // starts sampling, so the first samples are not lost.
            service.registerDataReceiver(device)
        }

        override fun onDeviceReady(device: Device) {
            service.startSampling(device)
            service.openFlashData(device, true)
            service.openRTSData(device, true)
            // post(0) starts the flash-count poll immediately, and the poll reschedules itself
            // until the flash is empty.
            service.post(0)
            service.requestFlashCount()
            service.checkPatchStatus(device)
        }
    }

    class MyDisconnectListener(private val service: ECGService) : BluetoothConnectListener {

        /**
         * This is gated by disconnectRequested, so a requested disconnect does not post the 514
         * notification on id 2.
         */
        override fun onDisconnected(device: Device?, isManual: Boolean) {
            LogUtils.info("MyDisconnectListener,onDisconnected")
            if (!service.mConnectListener.disconnectRequested) {
                service.updateNotification(STATUS_NOTIFICATION_ID, MSG_DISCONNECTED)
            }
        }
    }


    companion object {
        /**
         * Process-wide and starting at 0, so notifications show 0 until the first battery or
         * patch-status reading arrives.
         */
        var lastBattery: Int = 0
    }
}

/**
 * The values match the literal strings in onStartCommand, and senders must use exactly these
 * strings.
 */
const val ACTION_DISCONNECT = "com.xiaobiaotie.ACTION_DISCONNECT"

const val ACTION_SERVICE_START = "com.xiaobiaotie.ACTION_SERVICE_START"
const val ACTION_SCAN_START = "com.xiaobiaotie.ACTION_SCAN_START"
const val ACTION_SCAN_STOP = "com.xiaobiaotie.ACTION_SCAN_STOP"
const val ACTION_CONNECT = "com.xiaobiaotie.ACTION_CONNECT"
const val ACTION_ERASE_FLASH = "com.xiaobiaotie.ACTION_ERASE_FLASH"


/**
 * Passed to BleConnectOptions as the connect retry count.
 */
const val CONNECT_RETRY = 15

/**
 * Notification channel related constants
 */
const val CHANNEL_DEFAULT_IMPORTANCE = "my_channel"
/**
 * Also matches the 10 s delay of the scan-restart job in startScan.
 */
const val SCAN_TIMEOUT = 10_000L
/**
 * Id of the foreground notification, which updateNotification replaces for battery changes.
 */
const val ONGOING_NOTIFICATION_ID = 1
/**
 * Id of the separate connection-status notification.
 */
const val STATUS_NOTIFICATION_ID = 2
