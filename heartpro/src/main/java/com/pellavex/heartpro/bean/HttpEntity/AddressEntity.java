package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表（appMvc/queryAddresses 的返回）
 */
public class AddressEntity {
    private String error;
    private List<DataEntity> data;

    /**
     * 一个收货地址
     */
    public static class DataEntity implements Serializable {
        public String addressNo;
        public String name;
        public String phone;
        public String city;
        public String address;
        public String doorNo;
        public String label;
        public String area;
        public String street;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }
}
