/*
 * Events a firmware-update run reports to its listener: start, cancel, step and progress, success,
 * reboot wait, completion, log lines, and one method for each kind of failure.
 */
package com.brirotro.sdk.dfu;

public interface DfuCallback {

    void onStart();

    void onCancel();

    void onStep(int step);

    void onProgress(int progress);

    void onSuccess();

    void onWaitingReboot();

    void onComplete();

    void onFileError();

    void onLog(int step, String msg);

    void onEnterDfuFailed(String msg);

    void onOtherError();

    /**
     * 当dfu升级完成后，设备无法正常重启时，发送此回调
     */
    void onDeviceNotRebooted();

    /**
     * 当找不到目标设备时，发送此回调
     */
    void onTargetNotFound();

    void onBluetoothError();

    void onConfigError();
}
