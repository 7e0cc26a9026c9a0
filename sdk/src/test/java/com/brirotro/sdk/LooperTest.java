package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;

import com.brirotro.sdk.looper.Handler2;
import com.brirotro.sdk.looper.Looper2;
import com.brirotro.sdk.looper.LooperThread;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LooperTest {

    /**
     * A handler made without a looper on a looper thread posts to that thread.
     */
    @Test
    public void aHandlerMadeOnALooperThreadRunsItsPostsThere() throws Exception {
        final List<String> ran = Collections.synchronizedList(new ArrayList<>());
        LooperThread thread = new LooperThread("looper") {
            @Override
            public void onLooperStart() {
                new Handler2().post(() -> {
                    ran.add(Thread.currentThread().getName());
                    Looper2.myLooper().quit();
                });
            }
        };
        thread.start();
        thread.join(3000);
        assertEquals(Collections.singletonList("looper"), ran);
    }
}
