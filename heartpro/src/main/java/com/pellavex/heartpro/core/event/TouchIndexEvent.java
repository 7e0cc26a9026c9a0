/*
 * Carries one int index, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class TouchIndexEvent {
    public int index;

    public TouchIndexEvent(int index){
        this.index = index;
    }
}
