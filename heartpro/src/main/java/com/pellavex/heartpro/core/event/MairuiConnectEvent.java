/*
 * Each constructor sets only its own field: the boolean one leaves msg null, and the String one
 * leaves connect false.
 */
package com.pellavex.heartpro.core.event;

public class MairuiConnectEvent {

    public boolean connect;

    public MairuiConnectEvent(boolean connect) {
        this.connect = connect;
    }

    public String msg;

    public MairuiConnectEvent(String msg) {
        this.msg = msg;
    }
}
