/*
 * Event that carries one HealthFmEntity to its receiver.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class AudioListEvent {
    public HealthFmEntity entity;

    public AudioListEvent(HealthFmEntity entity) {
        this.entity = entity;
    }
}
