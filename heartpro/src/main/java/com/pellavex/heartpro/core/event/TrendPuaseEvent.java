/*
 * Carries one boolean show flag, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class TrendPuaseEvent {

    public boolean show;

    public TrendPuaseEvent(boolean show) {
        this.show = show;
    }
}
