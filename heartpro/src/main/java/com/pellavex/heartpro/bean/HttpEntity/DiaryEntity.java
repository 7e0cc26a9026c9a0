/*
 * Plain diary item: id, title, location, type and its text, and author name and image. It also
 * holds bucket and key pairs locating an image object and a video object.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class DiaryEntity {
    public String createTime;
    public int id;
    public String title;
    public String location;
    public String type;
    public String headImage;
    public String fullName;
    public String typeText;
    public String imageBucket;
    public String imageObjKey;
    public String videoBucket;
    public String videoObjKey;
}
