package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 应用的标志和标语（resourceMvc/resource/staticDataOfCode 的返回）
 */
public class LogoInfoEntity {
    private String error;
    private String data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
