/*
 * Serializable profile of a service contact: a sex code, two URLs, a nickname, an introduction and
 * a type.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class CustomerServiceEntity implements Serializable {
    public int sex;
    public String audioUrl;
    public String csUrl;
    public String nickNmame;
    public String introduce;
    public String csType;
}
