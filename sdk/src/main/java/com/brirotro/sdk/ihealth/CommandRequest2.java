package com.brirotro.sdk.ihealth;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to an iHealth device: its command type (10001 to 10011, see
 * Hs2sDeviceMaster.onDataReceived), timeout and parameters.
 */
public class CommandRequest2 {

    public int cmdType;
    public long timeout;
    public Map<String, Object> params = new HashMap<>();

    public int getCmdType() {
        return cmdType;
    }

    public long getTimeout() {
        return timeout;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "CommandRequest2{cmdType=" + cmdType + ", timeout=" + timeout + ", params=" + params + "}";
    }

    public static class CommandRequestBuilder {
        private final CommandRequest2 request = new CommandRequest2();

        public CommandRequestBuilder cmdType(int cmdType) {
            request.cmdType = cmdType;
            return this;
        }

        public CommandRequestBuilder setType(int cmdType) {
            return cmdType(cmdType);
        }

        public CommandRequestBuilder timeout(long timeout) {
            request.timeout = timeout;
            return this;
        }

        public CommandRequestBuilder setTimeout(long timeout) {
            return timeout(timeout);
        }

        public CommandRequestBuilder param(String key, Object value) {
            request.params.put(key, value);
            return this;
        }

        public CommandRequest2 build() {
            return request;
        }
    }
}
