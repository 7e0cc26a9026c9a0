package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 账号信息（appMvc/login、accountOfPhone 的返回）
 */
public class AccountEntity implements java.io.Serializable {
    private String data;

    public String getData() {
        return data;
    }
    private String error;

    public String getError() {
        return error;
    }
}
