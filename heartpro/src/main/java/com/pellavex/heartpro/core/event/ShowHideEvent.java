/*
 * Carries one boolean show flag, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class ShowHideEvent {
    public boolean show;

    public ShowHideEvent(boolean show){
        this.show = show;
    }
}
