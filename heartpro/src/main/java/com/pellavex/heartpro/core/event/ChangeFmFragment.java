/*
 * Stores the constructor's filePosition argument in the public field index.
 */
package com.pellavex.heartpro.core.event;

public class ChangeFmFragment {
    public int index;

    public ChangeFmFragment(int filePosition) {
        this.index = filePosition;
    }
}
