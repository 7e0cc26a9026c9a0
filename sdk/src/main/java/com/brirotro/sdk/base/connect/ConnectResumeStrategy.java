package com.brirotro.sdk.base.connect;

import com.brirotro.sdk.common.ble.connect.BleConnectOptions;

/**
 * How a lost device is connected again: the gap between tries, the scan that looks for it, and
 * how long without data counts as lost.
 */
public class ConnectResumeStrategy {
    private long retryGapTime = 5000;
    private long retryScanTimeout = 10000;
    private int retryTotalCount = Integer.MAX_VALUE;
    private long dataReceiveTimeOut = 30000;
    private boolean allowScanFilter = true;
    private BleConnectOptions options;

    public long getRetryGapTime() {
        return retryGapTime;
    }

    public void setRetryGapTime(long retryGapTime) {
        this.retryGapTime = retryGapTime;
    }

    public long getRetryScanTimeout() {
        return retryScanTimeout;
    }

    public void setRetryScanTimeout(long retryScanTimeout) {
        this.retryScanTimeout = retryScanTimeout;
    }

    public int getRetryTotalCount() {
        return retryTotalCount;
    }

    public void setRetryTotalCount(int retryTotalCount) {
        this.retryTotalCount = retryTotalCount;
    }

    public long getDataReceiveTimeOut() {
        return dataReceiveTimeOut;
    }

    public void setDataReceiveTimeOut(long dataReceiveTimeOut) {
        this.dataReceiveTimeOut = dataReceiveTimeOut;
    }

    public boolean isAllowScanFilter() {
        return allowScanFilter;
    }

    public void setAllowScanFilter(boolean allowScanFilter) {
        this.allowScanFilter = allowScanFilter;
    }

    public BleConnectOptions getOptions() {
        return options;
    }

    public void setOptions(BleConnectOptions options) {
        this.options = options;
    }
}
