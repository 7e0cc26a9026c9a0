package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 手机号对应的聊天账号（appMvc/imIdentitysOfPhones 的返回）
 */
public class ImIdentitysOfPhonesEntity {
    private String data;

    public String getData() {
        return data;
    }
}
