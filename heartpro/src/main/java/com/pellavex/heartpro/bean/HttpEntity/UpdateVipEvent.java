/*
 * Also empty; it is a separate type, so code can tell it apart from other field-less signals.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class UpdateVipEvent {
}
