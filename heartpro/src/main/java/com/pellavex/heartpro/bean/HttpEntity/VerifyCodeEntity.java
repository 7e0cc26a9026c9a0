package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 短信验证码接口的返回
 */
public class VerifyCodeEntity {
    private String data;

    public String getData() {
        return data;
    }
    private String error;

    public String getError() {
        return error;
    }
}
