/*
 * Empty class with no fields or methods, named for a heartbeat message.
 */
package com.pellavex.heartpro.imsdk.Message;

public class HeartbeatMessage {
}
