package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

/**
 * 咨询任务（taskMvc/task 的返回）
 */
public class TaskEntity implements Serializable {
    private String error;
    private java.util.List<DataEntity> data;

    /**
     * 一个咨询任务；information 是接诊信息的 json 字符串
     */
    public static class DataEntity implements Serializable {
        public String taskNo;
        public String conversation;
        public String accountName;
        public String accountHead;
        public String taskDescription;
        public String createTime;
        public String status;
        public String information;
        public String expertNo;
        public String acceptAccountName;
        public String acceptAccountHead;
        public String acceptAccountJob;
        public String acceptAccountHospital;
        public String getTaskNo() { return taskNo; }
        public String getConversation() { return conversation; }
        public String getAccountName() { return accountName; }
        public String getAccountHead() { return accountHead; }
        public String getTaskDescription() { return taskDescription; }
        public String getCreateTime() { return createTime; }
        public Information getInformationObj() { return information == null ? null : com.alibaba.fastjson.JSON.parseObject(information, Information.class); }

        /**
         * 接诊医生的信息
         */
        public static class Information implements Serializable {
            public String expertNo;
            public String acceptAccountName;
            public String acceptAccountHead;
            public String acceptAccountJob;
            public String acceptAccountHospital;
        }
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public java.util.List<DataEntity> getData() {
        return data;
    }

    public void setData(java.util.List<DataEntity> data) {
        this.data = data;
    }
}
