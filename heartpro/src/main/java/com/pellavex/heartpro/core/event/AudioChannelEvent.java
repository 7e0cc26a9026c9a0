/*
 * Carries one link string, set by the constructor and publicly writable.
 */
package com.pellavex.heartpro.core.event;

public class AudioChannelEvent {
    public String link;

    public AudioChannelEvent(String link) {
        this.link = link;
    }
}
