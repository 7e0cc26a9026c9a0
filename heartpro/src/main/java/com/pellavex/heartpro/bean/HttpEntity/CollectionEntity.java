package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏（appMvc/queryCollections 的返回）
 */
public class CollectionEntity {
    private String error;
    private List<DataEntity> data;

    /**
     * 一条收藏：type 是消息类型，information 是消息内容的 json
     */
    public static class DataEntity implements Serializable {
        public String collectionNo;
        public String type;
        public String information;
        public String collectionTime;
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
