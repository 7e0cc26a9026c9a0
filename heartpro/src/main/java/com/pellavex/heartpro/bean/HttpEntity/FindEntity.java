/*
 * Plain card record with an id, a picture, a header, content and a redirect URL.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class FindEntity {
    private static final long serialVersionUID = -4225779263768829660L;
    public String id;
    public String picture;
    public String header;
    public String content;
    public String redirectUrl;
}
