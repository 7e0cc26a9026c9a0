/*
 * Carries one int step, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class StepEvent {

    public int step;

    public StepEvent(int step) {
        this.step = step;
    }
}
