/*
 * Carries one int index, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class TabChangeEvent {
    public int index;

    public TabChangeEvent(int index){
        this.index = index;
    }
}
