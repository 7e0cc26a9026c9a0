/*
 * Fans OTA callbacks out to every registered OTAListener. Each method walks the inherited
 * listeners collection, skips null entries and posts one Runnable per listener on the inherited
 * handler, so listener code runs on that handler's thread rather than the caller's. OtaTask owns
 * one instance, adds listeners to it, and calls these methods from its DFU and event-bus
 * callbacks. onCancel, onComplete and onError are terminal: after queuing their Runnables they
 * call clear(), so any later event reaches no listener until one is added again.
 */
package com.brirotro.sdk.ota2;

import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.listener.CallbackDispatcher;
import com.brirotro.sdk.model.Device;

public class OTAPoster extends CallbackDispatcher<OTAListener> implements OTAListener {

    public final static String TAG = "OTAPoster";

    public OTAPoster() {
    }

    @Override
    public void onStart(Device device) {
        // Iteration happens on the caller's thread; only the listener call itself is deferred to
        // the handler.
        for (final OTAListener registered : listeners) {
            if (registered == null) {
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (registered != null) {
                        registered.onStart(device);
                    }
                }
            });
        }
    }

    @Override
    public void onCancel(final Device device, final String reason) {
        for (final OTAListener registered : listeners) {
            if (registered == null) {
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (registered != null) {
                        registered.onCancel(device, reason);
                    }
                }
            });
        }
        // The Runnables already posted keep their own listener reference, so clearing here does
        // not stop this cancel from being delivered.
        clear();
    }

    @Override
    public void onComplete(Device device) {
        for (final OTAListener registered : listeners) {
            if (registered == null) {
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (registered != null) {
                        registered.onComplete(device);
                    }
                }
            });
        }
        // Clearing after a completion means a later cancel or error from the same task reaches no
        // listener.
        clear();
    }

    @Override
    public void onError(final Device device, final int code, final String message) {
        for (final OTAListener registered : listeners) {
            if (registered == null) {
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (registered != null) {
                        registered.onError(device, code, message);
                    }
                }
            });
        }
        clear();
    }

    @Override
    public void onProgressChanged(final Device device, final int progress) {
        for (final OTAListener registered : listeners) {
            if (registered == null) {
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (registered != null) {
                        registered.onProgressChanged(device, progress);
                    }
                }
            });
        }
    }

    @Override
    public void onDfuStart(Device device) {
        for (final OTAListener registered : listeners) {
            if (registered == null) {
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (registered != null) {
                        registered.onDfuStart(device);
                    }
                }
            });
        }
    }
}
