/*
 * Tells CallbackHub's WeatherListener list that a weather feature was switched on or off. It posts
 * a Runnable whose loop picks the callback for each listener from the captured flag.
 */
package com.brirotro.sdk.callback2;

public class WeatherBroadcaster {

    public static void dispatch(final boolean enable, final WeatherType type) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (WeatherListener listener : CallbackHub.instance().weatherListeners()) {
                    if (enable) {
                        listener.onWeatherEnabled(type);
                    } else {
                        listener.onWeatherDisabled(type);
                    }
                }
            }
        });
    }

    /**
     * With a single constant, the type passed along is WEATHER unless a caller passes null.
     */
    public enum WeatherType {
        WEATHER,
    }

    public interface WeatherListener {
        void onWeatherEnabled(WeatherType weatherType);
        void onWeatherDisabled(WeatherType weatherType);
    }

}
