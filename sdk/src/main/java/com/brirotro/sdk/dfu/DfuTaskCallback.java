/*
 * Turns update events into DfuManager calls and DfuReport reports. onStart stores the start time.
 * onSuccess and onComplete each report the elapsed seconds with the buffered log, reset the start
 * time to 0, report success and then notify the manager. The failure methods map each event to a
 * DfuErrors code, report and log it, then pass the code to notifyError. Lines from onLog collect
 * in logger, whose text goes out with the duration report and the other-error report.
 */
package com.brirotro.sdk.dfu;

import android.text.TextUtils;

import com.brirotro.sdk.firmware.DfuConfig;
import com.brirotro.sdk.firmware.DfuErrors;
import com.brirotro.sdk.firmware.DfuManager;
import com.brirotro.sdk.report.DfuReport;
import com.brirotro.sdk.report.LogBuffer;

public class DfuTaskCallback implements DfuCallback {

    public long startTimeMillis = 0;
    public LogBuffer logger = new LogBuffer();
    public String deviceKey;

    /**
     * deviceKey is the config's name followed directly by its version, so name A with version 2
     * gives A2. It stays null when config is null or either field is empty, and then the start and
     * success reports are skipped.
     */
    public DfuTaskCallback(DfuConfig config) {
        if (config != null && !TextUtils.isEmpty(config.getName()) && !TextUtils.isEmpty(config.getVersion())) {
            deviceKey = config.getName() + config.getVersion();
        }
    }

    @Override
    public void onStart() {
        startTimeMillis = System.currentTimeMillis();
        DfuManager.getInstance().notifyStart();
        if (!TextUtils.isEmpty(deviceKey)) {
            DfuReport.reportStart(deviceKey);
        }
    }

    @Override
    public void onCancel() {
        DfuManager.getInstance().cancel();
    }

    @Override
    public void onStep(int step) {
        DfuManager.getInstance().setStep(step);
    }

    @Override
    public void onProgress(int progress) {
        DfuManager.getInstance().setProgress(progress);
    }

    @Override
    public void onSuccess() {
        // Integer division truncates, so a run of 90,500 ms is reported as 90 seconds.
        long duration = System.currentTimeMillis() - startTimeMillis;
        DfuReport.reportDuration(duration / 1000, logger.getLog());
        startTimeMillis = 0;
        if (!TextUtils.isEmpty(deviceKey)) {
            DfuReport.reportSuccess(deviceKey);
        }
        DfuManager.getInstance().notifySuccess();
    }

    @Override
    public void onWaitingReboot() {
        DfuManager.getInstance().waitReboot();
    }

    @Override
    public void onComplete() {
        long duration = System.currentTimeMillis() - startTimeMillis;
        DfuReport.reportDuration(duration / 1000, logger.getLog());
        startTimeMillis = 0;
        if (!TextUtils.isEmpty(deviceKey)) {
            DfuReport.reportSuccess(deviceKey);
        }
        DfuManager.getInstance().notifyComplete();
    }

    @Override
    public void onFileError() {
        DfuErrors.Code code = DfuErrors.Code.FILE_ERROR;
        // The failure report and the error log both carry only the code's string form.
        DfuReport.reportFailure(code + "");
        DfuReport.logError(code + "");
        DfuManager.getInstance().notifyError(code);
    }

    @Override
    public void onLog(int step, String msg) {
        // Step 3 with message x becomes [3]x. It is kept in the buffer for later reports and also
        // logged right away.
        String data = "[" + step + "]" + msg;
        logger.append(data);
        DfuReport.logError(data);
    }

    @Override
    public void onEnterDfuFailed(String msg) {
        DfuErrors.Code code = DfuErrors.Code.ENTER_DFU_MODE_FAILED;
        DfuReport.reportFailure(code + ":" + msg);
        DfuReport.logError(code + ":" + msg);
        DfuManager.getInstance().notifyError(code);
    }

    @Override
    public void onOtherError() {
        // Unlike the other failures, the report text is the whole buffered log instead of the
        // code, and nothing goes to logError.
        DfuReport.reportFailure(logger.getLog());
        DfuManager.getInstance().notifyError(DfuErrors.Code.OTHER);
    }

    @Override
    public void onDeviceNotRebooted() {
        DfuErrors.Code code = DfuErrors.Code.DEVICE_NOT_REBOOT;
        DfuReport.reportFailure(code + "");
        DfuReport.logError(code + "");
        DfuManager.getInstance().notifyError(code);
    }

    @Override
    public void onTargetNotFound() {
        DfuErrors.Code code = DfuErrors.Code.NOT_FIND_TARGET_DEVICE;
        DfuReport.reportFailure(code + "");
        DfuReport.logError(code + "");
        DfuManager.getInstance().notifyError(code);
    }

    @Override
    public void onBluetoothError() {
        DfuErrors.Code code = DfuErrors.Code.PHONE_BLUETOOTH_ERROR;
        DfuReport.reportFailure(code + "");
        DfuReport.logError(code + "");
        DfuManager.getInstance().notifyError(code);
    }

    @Override
    public void onConfigError() {
        DfuErrors.Code code = DfuErrors.Code.CONFIG_PARAS_ERROR;
        DfuReport.reportFailure(code + "");
        DfuReport.logError(code + "");
        DfuManager.getInstance().notifyError(code);
    }
}
