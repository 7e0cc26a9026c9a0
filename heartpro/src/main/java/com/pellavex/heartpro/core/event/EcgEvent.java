/*
 * Holds two int values, vi and vi2, copied from the constructor.
 */
package com.pellavex.heartpro.core.event;

public class EcgEvent {

    public int vi;
    public int vi2;

    public EcgEvent(int vi,int vi2) {
        this.vi = vi;
        this.vi2 = vi2;
    }
}
