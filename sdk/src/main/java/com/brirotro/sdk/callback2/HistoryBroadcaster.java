/*
 * Passes a HistoryEvent to each HistoryListener registered in CallbackHub, through a Runnable
 * given to CallbackHub's post that reads the listener list only when it runs.
 */
package com.brirotro.sdk.callback2;

import com.brirotro.sdk.event.HistoryEvent;

public class HistoryBroadcaster {

    public static void dispatch(final HistoryEvent history) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (HistoryListener listener : CallbackHub.instance().historyListeners()) {
                    listener.onHistory(history);
                }
            }
        });
    }

    public interface HistoryListener {
        void onHistory(HistoryEvent history);
    }

}
