/*
 * Shows a live ECG trace, a heart-rate dial, battery level, connection status and monitoring
 * controls, all driven by EventBus events that arrive on the main thread. The monitoring flag is
 * read from shared preferences at setup, toggled by the monitor button and announced with
 * IsMonitoringStatus. Starting a session erases the device flash. Stopping one disables the button
 * until an UploadStatus event re-enables it. Connecting takes two steps: connect() scans when a
 * device pid is saved, and a matching DeviceEntity event stops the scan and connects. Handlers
 * touch mBinding and liveEcgScreen, so initFragment must run before events arrive.
 */
package com.dralafen

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.brirotro.sdk.model.SampleData
import com.brirotro.sdk.widget.RTSEcgView
import com.dralafen.widget.LiveEcgScreen
import com.pellavex.dralafen.App
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentHomeEcgBinding
import com.pellavex.dralafen.dialog.AlertDialogFragment
import com.pellavex.dralafen.dialog.InfoDialogFragment
import com.pellavex.dralafen.entity.Battery
import com.pellavex.dralafen.entity.BleConnectStatus
import com.pellavex.dralafen.entity.MSG_CONNECTED
import com.pellavex.dralafen.entity.MSG_CONNECTING
import com.pellavex.dralafen.entity.MSG_DISCONNECTED
import com.pellavex.dralafen.entity.DeviceEntity
import com.pellavex.dralafen.entity.FlashData
import com.pellavex.dralafen.entity.IsMonitoringStatus
import com.pellavex.dralafen.entity.LocalEcgData
import com.pellavex.dralafen.entity.UploadStatus
import com.pellavex.dralafen.ui.MainActivity
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.base.PermissionFragment
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel
import com.pellavex.dralafen.dialog.Exercising
import com.pellavex.dralafen.util.MediaPlayerService
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.pellavex.dralafen.util.ToastUtil
import com.jalnovel.pellavex.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ECGFragment : PermissionFragment<FragmentHomeEcgBinding>() {
    /**
     * In-memory copy of the persisted monitoring flag, also forced back to true when an upload
     * fails.
     */
    private var isSampling = false

    /**
     * True while FlashData reports blocks still to receive, and only updated during sampling; it
     * blocks ending the session.
     */
    private var isLoadingFromDevice = false

    /**
     * Set to the wall-clock time when monitoring starts and zeroed when it stops.
     */
    private var beginTime = 0L
    /**
     * Scoped to the activity, so the dialog codes it carries are shared across that activity's
     * screens.
     */
    private val viewModel: FragmentsViewModel by lazy {
        ViewModelProvider(requireActivity(), FragmentsFactory()).get(
            FragmentsViewModel::class.java)
    }
    private val userVM: UserViewModel by lazy {
        ViewModelProvider(requireActivity(), UserFactory(
            ApiRepository.getInstance())).get(UserViewModel::class.java)
    }
    private var liveEcgScreen: LiveEcgScreen? = null

    override fun getLayoutId(): Int = R.layout.fragment_home_ecg

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.holder = this@ECGFragment
        // Restores the session state so the button label survives recreation, then broadcasts it
        // so other listeners start in sync.
        isSampling = SharePreferencesUtils.getIsMonitoring(requireContext())
        mBinding.monitorText = if (isSampling) "结束监测" else "开始监测"
        EventBus.getDefault().post(IsMonitoringStatus(isSampling))

        // Code 3 is the confirm result of the dialog built in showDisconnectDialog with
        // setFrom(3); other codes are ignored here.
        viewModel.dialog.observe(this){
            when(it){
                // 3：退出设备对话框确认
                3 -> {
                    disconnect()
                }
            }
        }

        mBinding.dashboardView.setValue(0, false, false)

        // 128 is passed as the ECG sampling frequency for the trace renderer.
        initLiveEcgScreen(128)
    }

    override fun needCheckPermissions(): Boolean {
        return true
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen retries the scan for the saved device.
        connect()
    }

    override fun needEventBus(): Boolean {
        return true
    }
    override fun onHiddenChanged(hidden: Boolean) {
        // Only reacts when the fragment becomes visible again, asking the activity to check
        // Bluetooth.
        if(!hidden){
            (requireActivity() as MainActivity).bluetoothCheck()
        }
    }

    private fun initLiveEcgScreen(ecgSamplingFrequency: Int) {
        liveEcgScreen =
            LiveEcgScreen(context?.getApplicationContext(), ecgSamplingFrequency, mBinding.ecgView)
        liveEcgScreen?.setDrawDirection(RTSEcgView.DIRECTION_LEFT)
        liveEcgScreen?.showMarkPoint(true)
    }

    /**
     * Lower bound of the exercise range from the Exercising event; 0 means unset and turns off
     * voice cues.
     */
    private var minHr = 0

    private var maxHr = 0


    private fun connect() {
        // An empty saved pid means no device is paired, so no scan starts; the actual connect
        // happens in onEvent(DeviceEntity).
        if(SharePreferencesUtils.getDevicePid(App.getInstance()) == ""){
            return
        }
        if (! BluetoothService.isConnected()) {
            BluetoothService.startScan()
        }
    }

    fun showDisconnectDialog(v: View) {
        // 3：退出设备对话框
        AlertDialogFragment.newInstance("确定要退出设备吗","取消","确定").setFrom(3).apply { isCancelable = false }.show(
            this@ECGFragment as BaseFragment<ViewDataBinding>,"DIALOG")
    }

    fun helpInfo(v: View)
    {
        InfoDialogFragment().show(this@ECGFragment as BaseFragment<ViewDataBinding>,"INFO")
    }

    /**
     * 监测按钮，同时具有开始监测和结束监测功能
     * */
    fun monitor(v: View) {
        if (! BluetoothService.isConnected()) {
            Toast.makeText(activity, "设备未连接，请先连接设备", Toast.LENGTH_SHORT).show()
            return
        }
        if (isSampling) {
           // Ending is refused while the device is still sending stored flash blocks.
           if(isLoadingFromDevice){
               Toast.makeText(activity, "正在接收设备数据，无法结束监测", Toast.LENGTH_SHORT).show()
               return
           }
            // 结束监测
            mBinding.monitorText = "数据正在上传..."
            // The button stays disabled until onEvent(UploadStatus) re-enables it.
            mBinding.monitor.isEnabled = false
            isSampling = false
            beginTime = 0L
            SharePreferencesUtils.setIsMonitoring(requireContext(), isSampling)
            // Unlike the start path, this event carries a second argument of true.
            EventBus.getDefault().post(IsMonitoringStatus(isSampling, true))
        } else {
            // 开始监测
            mBinding.monitorText = "结束监测"
            isSampling = true
            beginTime = System.currentTimeMillis()
            // The device flash is erased before the new state is saved and broadcast.
            BluetoothService.eraseFlash()
            Log.d("devlog", "monitor: isSampling：$isSampling")
            SharePreferencesUtils.setIsMonitoring(requireContext(), isSampling)
            EventBus.getDefault().post(IsMonitoringStatus(isSampling))
            ToastUtil.show("监测已开始")
        }
    }

    private fun disconnect() {
        // The saved device is cleared first, so later resumes and DeviceEntity events do not
        // reconnect.
        SharePreferencesUtils.saveDevice(App.getInstance(),"","")
        BluetoothService.disconnect()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(uploadStatus: UploadStatus) {
        if (uploadStatus.isSuccess) {
            mBinding.monitorText = "开始监测"
            mBinding.monitor.isEnabled = true
            ToastUtil.show("监测已结束")
        } else {
            // On failure the screen returns to the sampling state, so the user can try stopping
            // again.
            isSampling = true
            mBinding.monitorText = "结束监测"
            mBinding.monitor.isEnabled = true
            ToastUtil.show("上传失败")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(localEcgData: LocalEcgData) {
        mBinding.kvSize = localEcgData.size.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(device: DeviceEntity) {
        val pid = SharePreferencesUtils.getDevicePid(App.getInstance())
        if(pid == ""){
            return
        }
        // Only the device whose pid matches the saved one stops the scan and is connected.
        if (device.pid == pid) {
            BluetoothService.stopScan()
            BluetoothService.connect(pid)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(battery: Battery) {
        // A battery value in percent becomes a ratio, e.g. 75 becomes 0.75.
        mBinding.battery.setBatteryRatio(battery.value / 100.0F)
    }

    /**
     * 监测中记录设备剩余待接收的数据块
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flashData: FlashData) {
        if(isSampling) {
            mBinding.remainingBlock = flashData.remainingBlock.toString()
            // For example, 3 remaining blocks keeps loading true, and 0 clears it.
            isLoadingFromDevice = flashData.remainingBlock > 0
        }
    }

    /**
     * Resource id of the last voice cue played, so a cue is not repeated on every sample.
     */
    private var lastResid = 0

    /**
     * Latch that limits the lead-off dialog to one per episode; it is cleared by the next live
     * sample with the lead on.
     */
    private var isLeadOff = false

    /**
     * 接收到蓝牙返回的心电数据
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ecgData: SampleData) {
        // Flash samples are not drawn on the live trace. A lead-off alert shows once until the
        // lead is back on.
        if (!ecgData.isFlash && ecgData.isLeadOn) {
            isLeadOff = false
            mBinding.status.visibility = View.INVISIBLE
            liveEcgScreen?.update(ecgData)
            mBinding.dashboardView.setValue(ecgData.getHR().toInt(), false, false)
            setSpeaker(ecgData.getHR().toInt())
        } else if (!ecgData.isLeadOn) {
            // 导联脱落
            mBinding.dashboardView.setValue(0, false, false)
            if (!isLeadOff) {
                isLeadOff = true
                AlertDialogFragment.newInstance("提示","心卫士传感器已脱落，请重新检查佩戴！").show(this@ECGFragment as BaseFragment<ViewDataBinding>,"DIALOG")
            }
        }
        // Firmware version and patch id refresh on every sample, flash ones included.
        mBinding.fwVersion = ecgData.getData("fwVer") as String?
        mBinding.patchId = assembleDeviceName(ecgData.deviceName)
    }

    /**
     * The exercise heart-rate range confirmed in HRSettingDialogFragment turns the voice cues on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(exercising: Exercising) {
        isExercising = exercising.isExercising
        minHr = exercising.minHr
        maxHr = exercising.maxHr
    }

    /**
     * 接收到蓝牙连接状态
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: BleConnectStatus) {
        // Any status change resets the dial to 0; actions not listed below do only that.
        mBinding.dashboardView.setValue(0, false, false)
        when (status.action) {
            // 连接成功
            MSG_CONNECTED -> {
                mBinding.status.visibility = View.VISIBLE
                mBinding.connectStatus = "连接成功，等待数据..."
            }

            // 正在连接
            MSG_CONNECTING -> {
                mBinding.status.visibility = View.VISIBLE
                mBinding.connectStatus = "正在连接..."
            }

            // 连接断开
            MSG_DISCONNECTED -> {
                // The trace is wiped so stale waveform is not left on screen after a disconnect.
                liveEcgScreen?.clear()
                mBinding.status.visibility = View.VISIBLE
                mBinding.connectStatus = "连接断开"
            }
        }
    }

    /**
     * Not a lifecycle override; the renderer is released only when a caller invokes this.
     */
    fun destroy() {
        liveEcgScreen?.destroy()
    }

    private fun setSpeaker(value: Int) {
        // With minHr 120 and maxHr 150: HR 115 plays almost, 120 to 150 plays reach, 155 plays
        // over, and a value such as 118 leaves resid 0 and plays nothing. Almost and over need
        // exact equality, so a reading that skips 115 or 155 gives no cue.
        if (isExercising && minHr != 0 && maxHr != 0) {
            var resid = 0
            if (value == minHr - 5) {
                // 接近目标范围
                resid = R.raw.almost
            } else if (value <= maxHr && value >= minHr) {
                // 符合目标范围
                resid = R.raw.reach
            } else if (value == maxHr + 5) {
                // 超过目标范围
                resid = R.raw.over
            }

            // A cue plays only when it differs from the last one, e.g. staying within 120 to 150
            // plays reach once, but going to 155 and back plays reach again.
            if (resid != lastResid && resid != 0) {
                MediaPlayerService.play(requireContext(), resid)
                lastResid = resid
            }
        }
    }

    /**
     * False until an Exercising event arrives, so no cues play before then.
     */
    private var isExercising = false

    private fun assembleDeviceName(deviceName: String): String {
        // For example, "a/b/X1" becomes "X1"; a name without a slash is returned unchanged.
        return if (deviceName.contains("/")) deviceName.split("/").last() else deviceName
    }

    override fun onStoragePermissionGranted() {

    }


}
