package com.brirotro.sdk.j0;

import com.brirotro.sdk.command.CommandRequest;

/**
 * A BP5S request (types 5001 to 5010, see BP5SDeviceMaster.handleRequest).
 */
public class Request extends CommandRequest {

    public static class Builder {
        private final Request request = new Request();

        public Builder type(int type) {
            request.type = type;
            return this;
        }

        public Builder timeout(long timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder param(String key, Object value) {
            request.params.put(key, value);
            return this;
        }

        public Request build() {
            return request;
        }
    }
}
