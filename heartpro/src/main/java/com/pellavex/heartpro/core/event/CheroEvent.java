/*
 * Wraps one android.os.Message, held by reference in msg.
 */
package com.pellavex.heartpro.core.event;

import android.os.Message;

public class CheroEvent {

    public Message msg;

    public CheroEvent(Message msg) {
        this.msg = msg;
    }
}
