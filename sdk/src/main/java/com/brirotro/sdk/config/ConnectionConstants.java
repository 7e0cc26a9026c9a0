/*
 * Holds a shared string constant for connection code.
 */
package com.brirotro.sdk.config;

public class ConnectionConstants {
    public static final String CUSTOM_NO_CONNECT = "custom_no_connect";
}
