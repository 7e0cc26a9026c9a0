// Stand-in for the SDK's native core library (not part of the build): the temperature smoothing its JNI class
// com.brirotro.sdk.core.temperature.TemperatureDetector hands to it, done here in Java (an exponential moving average per
// instance, restarted after a gap of more than a minute). The SDK's own JNI copy of this class stays out of the build.
package com.brirotro.sdk.core.temperature;

public class TemperatureDetector {

    public long nativeHandle = -1;
    private double smoothed;
    private long lastTime = -1;

    public TemperatureDetector() {
        init();
    }

    public void init() {
        nativeHandle = System.identityHashCode(this);
        lastTime = -1;
    }

    public void release() {
        nativeHandle = -1;
    }

    public double smoothTemperature(long recordTime, double temp) {
        if (lastTime < 0 || recordTime - lastTime > 60_000) {
            smoothed = temp;
        } else {
            smoothed = smoothed * 0.8 + temp * 0.2;
        }
        lastTime = recordTime;
        return smoothed;
    }
}
