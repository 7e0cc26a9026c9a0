/*
 * Pairs an ItemVideoTelephoneMessage with an optional BaseMessage, with the same layout as
 * SendVideoTelephoneMsgEvent. The one-argument constructor leaves baseMessage null, so
 * getBaseMessage returns null unless setBaseMessage runs first.
 */
package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoTelephoneMessage;

public class SendVideoTelephoneStatusBackMsgEvent {
    private ItemVideoTelephoneMessage message;
    private BaseMessage baseMessage;

    public ItemVideoTelephoneMessage getMessage() {
        return message;
    }

    public void setMessage(ItemVideoTelephoneMessage message) {
        this.message = message;
    }

    public BaseMessage getBaseMessage() {
        return baseMessage;
    }

    public void setBaseMessage(BaseMessage baseMessage) {
        this.baseMessage = baseMessage;
    }

    public SendVideoTelephoneStatusBackMsgEvent(BaseMessage baseMessage, ItemVideoTelephoneMessage message){
        this.message = message;
        this.baseMessage = baseMessage;
    }

    /**
     * Sets only message; both fields can still be replaced through their setters.
     */
    public SendVideoTelephoneStatusBackMsgEvent(ItemVideoTelephoneMessage message){
        this.message = message;
    }
}
