package com.pellavex.heartpro.core.event;

/**
 * 账号在别处登录，type 为另一端的类型（如 "android"）
 */
public class ConflictLoginEvent {
    private String type;

    public ConflictLoginEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
