/*
 * Serializable holder with an int id and three strings: name, url and imgUrl.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class ServiceEntity implements Serializable {

    public int id;
    public String name;
    public String url;
    public String imgUrl;
}
