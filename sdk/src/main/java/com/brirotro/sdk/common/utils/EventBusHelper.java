package com.brirotro.sdk.common.utils;

import com.brirotro.sdk.common.eventbus.EventBus;

/**
 * The SDK's one event bus.
 */
public class EventBusHelper {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static void register(Object subscriber) {
        if (!DEFAULT.isRegistered(subscriber)) {
            DEFAULT.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        DEFAULT.unregister(subscriber);
    }

    public static boolean isRegister(Object subscriber) {
        return DEFAULT.isRegistered(subscriber);
    }
}
