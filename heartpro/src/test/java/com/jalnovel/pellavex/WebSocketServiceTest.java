package com.jalnovel.pellavex;

import com.jalnovel.pellavex.service.WebSocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The queue connection: the service connects to the IM server on 9090 and stays connected. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    @Test
    public void serviceConnectsToTheQueueServer() {
        OlderRun run = new OlderRun();
        Robolectric.buildService(WebSocketService.class).create();
        assertTrue(run.waitFor(WebSocketService.mConnection::isConnected, 5000));
    }
}
