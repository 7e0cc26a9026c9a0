package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 手机号对应的姓名（appMvc/fullnameOfPhone 的返回）
 */
public class FullNamePhoneEntity {
    private String data;

    public String getData() {
        return data;
    }
}
