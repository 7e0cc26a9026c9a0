/*
 * Serializable pair of a topic and its content string, set together by the single constructor;
 * both fields stay public and mutable.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class MqttEntity implements Serializable {

    public String topic;
    public String content;

    public MqttEntity(String topic, String content) {
        this.topic = topic;
        this.content = content;
    }


}
