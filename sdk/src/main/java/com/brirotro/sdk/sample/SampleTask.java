/*
 * Base for sampling tasks: each holds a Callback2, and start only reports onStart; onError does
 * nothing by default, so implementers may skip it.
 */
package com.brirotro.sdk.sample;

import com.brirotro.sdk.model.SampleData;

public abstract class SampleTask {

    public interface Callback2 {
        void onStart();

        boolean onSamples(SampleData... sampleDatas);

        default void onError(int code, String errorMessage) {

        }
    }

    public Callback2 callback;

    public SampleTask(Callback2 callback) {
        this.callback = callback;
    }

    public void start() {
        this.callback.onStart();
    }
}
