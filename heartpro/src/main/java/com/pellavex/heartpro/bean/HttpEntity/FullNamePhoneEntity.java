package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 手机号对应的姓名（appMvc/fullnameOfPhone 的返回）
 */
public class FullNamePhoneEntity {
    private String error;
    private DataEntity data;

    /**
     * exist 为 "true" 时是已注册的手机号
     */
    public static class DataEntity {
        private String exist;
        private String fullname;

        public String getExist() {
            return exist;
        }

        public void setExist(String exist) {
            this.exist = exist;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }
}
