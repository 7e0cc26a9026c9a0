package com.pellavex.heartpro.imsdk.autobahn.de.tavendo.autobahn;

/** WebSocket connection options, the base of WampOptions. */
public class WebSocketOptions {
}
