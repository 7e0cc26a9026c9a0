/*
 * Serializable record of an activity entry with id, picture, header, content and a redirect
 * address.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class Activity implements Serializable {
    private static final long serialVersionUID = -4225779263768829660L;
    public String id;
    public String picture;
    public String header;
    public String content;
    public String redirectUrl;
}
