/*
 * Hands a ResultEvent to each ResultListener in CallbackHub by posting a Runnable that reads the
 * listener list and calls onResult on each listener when it runs.
 */
package com.brirotro.sdk.callback2;

import com.brirotro.sdk.event.ResultEvent;

public class ResultBroadcaster {

    public static void dispatch(final ResultEvent result) {
        CallbackHub.instance().post(new Runnable() {
            @Override
            public void run() {
                for (ResultListener listener : CallbackHub.instance().resultListeners()) {
                    listener.onResult(result);
                }
            }
        });
    }

    public interface ResultListener {
        void onResult(ResultEvent result);
    }

}
