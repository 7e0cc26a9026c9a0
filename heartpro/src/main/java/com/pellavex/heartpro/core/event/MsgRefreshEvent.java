/*
 * Field-less marker type; receivers learn nothing beyond its class.
 */
package com.pellavex.heartpro.core.event;

public class MsgRefreshEvent {
}
