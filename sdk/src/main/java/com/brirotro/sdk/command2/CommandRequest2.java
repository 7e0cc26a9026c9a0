package com.brirotro.sdk.command2;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to an AOJ device: the command id (5001 to 5016, see
 * AojDeviceConnection.handleRequest), its timeout and its parameters.
 */
public class CommandRequest2 {

    public int commandId;
    public long timeout;
    public Map<String, Object> params = new HashMap<>();

    public int getCommandId() {
        return commandId;
    }

    public long getTimeout() {
        return timeout;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return "CommandRequest2{commandId=" + commandId + ", timeout=" + timeout + ", params=" + params + "}";
    }

    public static class Builder {
        private final CommandRequest2 request = new CommandRequest2();

        public Builder setCommandId(int commandId) {
            request.commandId = commandId;
            return this;
        }

        public Builder setTimeout(long timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder putParam(String key, Object value) {
            request.putParam(key, value);
            return this;
        }

        public CommandRequest2 build() {
            return request;
        }
    }
}
