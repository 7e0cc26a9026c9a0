/*
 * Carries one boolean flag, show, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class HealthTripPuaseEvent {
    public boolean show;

    public HealthTripPuaseEvent(boolean show) {
        this.show = show;
    }
}
