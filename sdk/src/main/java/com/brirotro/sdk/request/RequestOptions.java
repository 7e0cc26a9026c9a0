/*
 * Per-request settings that cannot change once built, created through Builder. With the defaults,
 * setLoggable(true).build() gives timeoutMillis 30000 and loggable true.
 */
package com.brirotro.sdk.request;

import java.io.Serializable;

public class RequestOptions implements Serializable {
    public final long timeoutMillis;
    public final boolean loggable;

    public RequestOptions(Builder builder) {
        this.timeoutMillis = builder.timeoutMillis;
        this.loggable = builder.loggable;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public static class Builder {
        /**
         * 1000 * 30 milliseconds, which is 30 seconds.
         */
        public static final long DEFAULT_TIMEOUT_MILLIS = 1000 * 30;
        public long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
        public boolean loggable = false;

        public Builder setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        /**
         * Copies the builder's current values, so changing the builder later does not affect
         * options that were already built.
         */
        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }

}
