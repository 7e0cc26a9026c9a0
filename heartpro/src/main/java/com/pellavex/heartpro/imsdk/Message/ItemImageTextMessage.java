/*
 * Groups image-text content entities under one image-text number, in a list that starts empty and
 * grows through addItemImageTextContent.
 */
package com.pellavex.heartpro.imsdk.Message;

import com.pellavex.heartpro.bean.ImageTextContentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Items 图文
 */
public class ItemImageTextMessage {
    private String imageTextNo;  //图文编号
    /**
     * Package-private and starts as an empty list. setImageTextContentEntities replaces the
     * reference outright, so passing null there makes later adds throw NullPointerException.
     */
    List<ImageTextContentEntity> imageTextContentEntities = new ArrayList<>();

    public String getImageTextNo() {
        return imageTextNo;
    }

    public void setImageTextNo(String imageTextNo) {
        this.imageTextNo = imageTextNo;
    }

    public List<ImageTextContentEntity> getImageTextContentEntities() {
        return imageTextContentEntities;
    }

    public void setImageTextContentEntities(List<ImageTextContentEntity> imageTextContentEntities) {
        this.imageTextContentEntities = imageTextContentEntities;
    }

    public void addItemImageTextContent(ImageTextContentEntity item) {
        this.imageTextContentEntities.add(item);
    }
}
