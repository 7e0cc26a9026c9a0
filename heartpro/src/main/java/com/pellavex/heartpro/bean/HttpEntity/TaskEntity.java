package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 咨询任务（taskMvc/task/queryTasks 的返回）
 */
public class TaskEntity {
    private String data;

    public String getData() {
        return data;
    }
}
