/*
 * Timeout contract: start with a listener, feed with onResponse, stop.
 */
package com.brirotro.sdk.dfu;

public interface DfuWatchdog {

    void start(NoResponseWatchdog.TimeoutListener watchdog);

    void stop();

    void onResponse();
}
