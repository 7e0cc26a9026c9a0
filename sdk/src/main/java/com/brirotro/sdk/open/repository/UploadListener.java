package com.brirotro.sdk.open.repository;

import com.brirotro.sdk.model.DeviceModel;

/**
 * callback of the data upload progress
 */
public interface UploadListener {
    /**
     * upload callback
     *
     * @param deviceId      the device id to be uploaded
     * @param deviceModel   device model
     * @param sendTime      latest time of the uploaded data
     * @param receivedCount the number of samples uploaded this time
     * @param leftCount     remaining samples in the cache
     */
    default void onUpload(String deviceId, DeviceModel deviceModel, long sendTime, long receivedCount, long leftCount) {
    }

    /**
     * upload callback
     *
     * @param deviceId      the device id to be uploaded
     * @param sendTime      latest time of the uploaded data
     * @param receivedCount the number of samples uploaded this time
     * @param leftCount     remaining samples in the cache
     */
    void onUpload(String deviceId, long sendTime, long receivedCount, long leftCount);

    /**
     * upload callback
     *
     * @param deviceId the device id to be uploaded
     * @param sendTime latest time of the uploaded data
     * @deprecated
     */
    @Deprecated
    default void onUpload(String deviceId, long sendTime) {
    }

    /**
     * callback when upload the amount changes
     *
     * @param receivedCount received count from server this time from one of the devices
     * @param leftCount     remaining count in cache
     */
    void onTotalDataCountChange(long receivedCount, long leftCount);
}
