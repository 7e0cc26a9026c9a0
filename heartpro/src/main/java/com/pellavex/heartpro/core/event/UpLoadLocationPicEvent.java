/*
 * Has no explicit constructor, so locationMsg stays null until setLocationMsg is called;
 * getLocationMsg returns it as is.
 */
package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

public class UpLoadLocationPicEvent {
    private BaseMessage locationMsg;

    public BaseMessage getLocationMsg() {
        return locationMsg;
    }

    public void setLocationMsg(BaseMessage locationMsg) {
        this.locationMsg = locationMsg;
    }
}
