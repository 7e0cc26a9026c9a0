package com.brirotro.sdk.gps;

/** Whether a GPS data sync of the wearable is under way. */
public class GpsSync {

    public static volatile boolean running;

    public static void reset() {
        running = false;
    }

    public static void start() {
        running = true;
    }
}
