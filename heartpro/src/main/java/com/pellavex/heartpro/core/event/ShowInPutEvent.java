package com.pellavex.heartpro.core.event;

/**
 * 登录对话中显示下一个输入行：type 为输入的种类，inputContent 为已输入的内容
 */
public class ShowInPutEvent {
    private String type;
    private String inputContent;

    public ShowInPutEvent(String type, String inputContent) {
        this.type = type;
        this.inputContent = inputContent;
    }

    public String getType() {
        return type;
    }

    public String getInputContent() {
        return inputContent;
    }
}
