/*
 * Serializable holder of a device colour string.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class DeviceEntity implements Serializable {
    public String deviceColor;
}
