/*
 * The no-arg constructor leaves conversation null until a caller assigns it.
 */
package com.pellavex.heartpro.core.event;

public class LoginSuccessEvent {

    public String conversation;

    public LoginSuccessEvent() {
    }
}
