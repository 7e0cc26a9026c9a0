/*
 * Serializable holder of two strings, preImg and url, with no behavior.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class InvitationEntity implements Serializable {

    public String preImg;
    public String url;
}
