/*
 * Holds a single status string, with no logic or validation.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class CallPhone {
    public String status;
}
