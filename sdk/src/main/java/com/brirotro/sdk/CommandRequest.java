package com.brirotro.sdk;

import com.brirotro.sdk.command.base.CommandAllType;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * A command for a device: its type (see CommandAllType), timeout, retries and parameters.
 */
public class CommandRequest {
    private final int type;
    private final long timeout;
    private final int retryCount;
    private final boolean loggable;
    private final Map<String, Object> params;
    private Device device;

    private CommandRequest(Builder builder) {
        this.type = builder.type;
        this.timeout = builder.timeout;
        this.retryCount = builder.retryCount;
        this.loggable = builder.loggable;
        this.params = builder.params;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return CommandAllType.getTypeName(type);
    }

    public long getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "CommandRequest{type=" + type + ", timeout=" + timeout + ", retryCount=" + retryCount
                + ", params=" + params + "}";
    }

    public static class Builder {
        private int type;
        private long timeout = 5000;
        private int retryCount;
        private boolean loggable = true;
        private final Map<String, Object> params = new HashMap<>();

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public CommandRequest build() {
            return new CommandRequest(this);
        }
    }
}
