package com.brirotro.sdk.message;

import java.util.HashMap;
import java.util.Map;

/**
 * An event bus message carrying named values.
 */
public class BaseMessage {

    public final Map<String, Object> extras = new HashMap<>();

    public BaseMessage put(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }
}
