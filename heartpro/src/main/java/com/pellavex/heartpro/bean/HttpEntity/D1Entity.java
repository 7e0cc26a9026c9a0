/*
 * Serializable record of an account's first- and second-tier bonus and xin counts, its head image
 * and an authentication flag.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class D1Entity implements Serializable {
    public int firstBonus;
    public int secondBonus;
    public int firstXin;
    public int secondXin;
    public String headImage;
    public String account;
    public boolean accountAuthentication;
}
