/*
 * Plain holder for a video card's header image, title, image, description and URL.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class CardVideoEntity {
    public String headImage;
    public String title;
    public String img;
    public String description;
    public String url;
}
