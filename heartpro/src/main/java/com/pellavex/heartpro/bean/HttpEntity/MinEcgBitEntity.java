/*
 * Serializable holder of two strings, downloadUrl and time, with no logic.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class MinEcgBitEntity implements Serializable {

    public String downloadUrl;
    public String time;
}
