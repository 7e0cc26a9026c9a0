/*
 * Carries a service number, title and image string plus an int fee, all set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class SentServiceMsgEvent {
    public String serviceNo;
    public String title;
    public String img;
    public int fee;

    public SentServiceMsgEvent(String serviceNo, String title, String img, int fee) {
        this.serviceNo = serviceNo;
        this.title = title;
        this.img = img;
        this.fee = fee;
    }
}
