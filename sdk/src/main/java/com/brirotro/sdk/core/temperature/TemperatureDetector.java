/*
 * Wraps a native temperature smoother. The static block loads the native library before any native
 * method can run, and the constructor creates the native instance and keeps its handle.
 * smoothTemperature then feeds each reading and its time to that instance until release frees it.
 */
package com.brirotro.sdk.core.temperature;

import com.brirotro.sdk.loader.NativeLoader;

public class TemperatureDetector {

    static {
        NativeLoader.load();
    }

    // Handle of the native smoothing instance
    public long nativeHandle = -1;

    public TemperatureDetector() {
        init();
    }

    public void init() {
        nativeHandle = create_temperature_instance();
    }

    public void release() {
        destroy_temperature_instance(nativeHandle);
    }

    public double smoothTemperature(long recordTime, double temp) {
        return calculate_smooth_temperature(nativeHandle, recordTime, temp);
    }

    public native long create_temperature_instance();

    public native void destroy_temperature_instance(long handle);
    public native double calculate_smooth_temperature(long handle, long recordTime, double temperature);

}
