/*
 * Carries one boolean show flag, set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class NewTaskConversationEvent {
    public boolean show;

    public NewTaskConversationEvent(boolean show){
        this.show = show;
    }
}
