package com.pellavex.heartpro.bean.HttpEntity;

import com.pellavex.heartpro.bean.ImageTextContentEntity;

import java.util.List;

/**
 * 图文消息的内容（imageTextMvc/imageText/imageTextOfNos 的返回）
 */
public class ImageTextEntity {
    private String error;
    private List<ImageTextContentEntity> data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ImageTextContentEntity> getData() {
        return data;
    }

    public void setData(List<ImageTextContentEntity> data) {
        this.data = data;
    }
}
