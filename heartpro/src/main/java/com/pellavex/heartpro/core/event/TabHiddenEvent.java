/*
 * Carries one boolean show flag, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class TabHiddenEvent {
    public boolean show;

    public TabHiddenEvent(boolean show){
        this.show = show;
    }
}
