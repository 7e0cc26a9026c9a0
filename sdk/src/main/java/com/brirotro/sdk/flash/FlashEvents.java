package com.brirotro.sdk.flash;

import com.brirotro.sdk.model.Device;

/**
 * Events about the data a patch keeps in its flash.
 */
public class FlashEvents {

    /**
     * The flash data is sent again from its start: the data handlers forget what they passed on.
     */
    public static class ResumeFlashEvent {
        public Device device;

        public ResumeFlashEvent(Device device) {
            this.device = device;
        }
    }
}
