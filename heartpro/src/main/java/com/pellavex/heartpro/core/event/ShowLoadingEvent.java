/*
 * Holds a show flag as a string plus a loading message; both are set by the constructor and can be
 * changed by setters.
 */
package com.pellavex.heartpro.core.event;

public class ShowLoadingEvent {
    private String isShow;
    private String loadMsg;

    public ShowLoadingEvent(String isShow, String loadMsg) {
        this.isShow = isShow;
        this.loadMsg = loadMsg;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other value gives false.
     */
    public boolean hasShow() {
        return "1".equals(isShow);
    }

    public String getLoadMsg() {
        return loadMsg;
    }

    public void setLoadMsg(String loadMsg) {
        this.loadMsg = loadMsg;
    }
}
