package com.pingplusplus.android;

/** Stand-in for Ping++'s log switch. */
public class PingppLog {
    public static boolean DEBUG;
}
