package com.brirotro.sdk.command;

import java.util.HashMap;
import java.util.Map;

/**
 * A request queued as a command on a device: its type, timeout, how often a timed-out send is
 * tried again, and its parameters.
 */
public class CommandRequest {

    public int type;
    public long timeout;
    public int maxRetry;
    public boolean logEnabled = true;
    public Map<String, Object> params = new HashMap<>();

    public int getType() {
        return type;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "CommandRequest{type=" + type + ", timeout=" + timeout + ", params=" + params + "}";
    }
}
