/*
 * Turns connection lifecycle steps into listener callbacks. Each static dispatch method wraps a
 * loop over CallbackHub's connection listeners in a Runnable and hands it to CallbackHub's post,
 * and the loop calls the one ConnectionListener method that matches that step. The listener list
 * lives in CallbackHub, so registration and the thread that runs the loop are decided there, not
 * here.
 */
package com.brirotro.sdk.callback2;

import com.brirotro.sdk.repository.local.database.VitalData;

public class ConnectionBroadcaster {

    public static final void dispatchConnectStart() {
        // As in every method below, the listener collection is fetched inside run and not at
        // dispatch time, so whoever is registered when the Runnable executes gets the call; a
        // listener that throws ends the loop and the later listeners miss that event.
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : CallbackHub.instance().connectionListeners()) {
                    listener.onConnectStart();
                }
            }
        });
    }

    public static final void dispatchConnectSuccess() {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : CallbackHub.instance().connectionListeners()) {
                    listener.onConnectSuccess();
                }
            }
        });
    }

    public static final void dispatchConnectFailed() {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : CallbackHub.instance().connectionListeners()) {
                    listener.onConnectFailed();
                }
            }
        });
    }

    public static final void dispatchConnecting() {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : CallbackHub.instance().connectionListeners()) {
                    listener.onConnecting();
                }
            }
        });
    }

    public static final void dispatchInDfuMode(final VitalData vitalData) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : CallbackHub.instance().connectionListeners()) {
                    // The same VitalData reference is given to every listener, so any change one
                    // listener makes to that object is seen by the listeners after it.
                    listener.onInDfuMode(vitalData);
                }
            }
        });
    }

    public static final void dispatchConnectBreak() {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : CallbackHub.instance().connectionListeners()) {
                    listener.onConnectBreak();
                }
            }
        });
    }

    public static final void dispatchInitCompleted() {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : CallbackHub.instance().connectionListeners()) {
                    listener.onInitCompleted();
                }
            }
        });
    }


    /**
     * Implementers receive all seven callbacks, and with no default methods each one must be
     * written even if left empty.
     */
    public interface ConnectionListener {
        void onConnectStart();
        void onConnectSuccess();
        void onConnectFailed();
        void onConnecting();
        void onInDfuMode(VitalData vitalData);
        void onConnectBreak();
        void onInitCompleted();
    }

}
