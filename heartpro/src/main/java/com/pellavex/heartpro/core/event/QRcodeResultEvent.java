/*
 * Carries one result string, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class QRcodeResultEvent {
    public String result;

    public QRcodeResultEvent(String result) {
        this.result = result;
    }
}
