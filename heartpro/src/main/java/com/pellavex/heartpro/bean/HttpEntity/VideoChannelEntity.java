/*
 * Serializable video item with strings for the mp4 address, first image, title and description,
 * plus a mutable selected flag.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class VideoChannelEntity implements Serializable {

    public String mp4;//地址
    public String first_image;//图片
    public String title;//名称
    public String context;//描述
    public boolean selected;
}
