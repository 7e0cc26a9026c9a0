/*
 * Event carrying one public boolean, start, fixed by the constructor but still writable.
 */
package com.pellavex.heartpro.core.event;

public class VideoStartPuaseEvent {
    public boolean start = false;

    public VideoStartPuaseEvent(boolean start){
        this.start = start;
    }
}
