/*
 * Callback contracts for firmware update checks and downloads.
 */
package com.brirotro.sdk.firmware;

public class FirmwareListeners {

    public static interface UpgradeCheckListener {
        void onUpdateAvailable(FirmwareCheckResult.NewVersionInfo versionInfo);

        void onNoUpdate();

        void onError();
    }

    /**
     * FirmwareDownloader calls onStart first, then onProgress zero or more times, then either
     * onSuccess or onFailed.
     */
    public static interface DownloadListener {
        void onStart();

        void onProgress(int percentage);

        void onSuccess();

        void onFailed();
    }
}
