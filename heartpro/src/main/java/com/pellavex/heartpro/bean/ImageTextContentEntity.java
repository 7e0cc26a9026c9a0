package com.pellavex.heartpro.bean;

/**
 * 图文消息的一条内容
 */
public class ImageTextContentEntity {
    private String title;

    public String getTitle() {
        return title;
    }
    private String description;

    public String getDescription() {
        return description;
    }
    private String img;

    public String getImg() {
        return img;
    }
    private String url;

    public String getUrl() {
        return url;
    }
}
