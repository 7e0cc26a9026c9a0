package com.pellavex.heartpro.bean.HttpEntity;

import java.util.List;

/**
 * 手机号对应的聊天账号（appMvc/imIdentitysOfPhones 的返回）
 */
public class ImIdentitysOfPhonesEntity {
    private String error;
    private List<DataBean> data;

    /**
     * 一个已注册的手机号
     */
    public static class DataBean {
        private String phone;
        private String imIdentity;
        private String headImageUrl;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getImIdentity() {
            return imIdentity;
        }

        public void setImIdentity(String imIdentity) {
            this.imIdentity = imIdentity;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
