/*
 * Carries one boolean flag, show, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class FriendPuaseEvent {

    public boolean show;

    public FriendPuaseEvent(boolean show) {
        this.show = show;
    }
}
