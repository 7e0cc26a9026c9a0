package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 短信验证码接口的返回：发送时 data 为验证码编号，校验时 data 为 "true"/"false"
 */
public class VerifyCodeEntity {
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
