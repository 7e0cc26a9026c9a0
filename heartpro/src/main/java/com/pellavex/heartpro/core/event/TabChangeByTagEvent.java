/*
 * Carries one tag string, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class TabChangeByTagEvent {
    public String tag;

    public TabChangeByTagEvent(String tag){
        this.tag = tag;
    }
}
