package com.pellavex.heartpro.imsdk.autobahn.de.tavendo.autobahn;

/**
 * WampConnection configuration options.
 */
public class WampOptions extends WebSocketOptions {
}
