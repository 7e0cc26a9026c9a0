package com.brirotro.sdk.base.bp;

public interface OnABPMSettingsListener {

    /**
     * Called once all settings have been read from the recorder.
     */
    void onSettingsDataCallback(ABPMSettingsBean settings);
}
