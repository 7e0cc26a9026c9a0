package com.pellavex.heartpro.bean;

/**
 * 登录对话中的一行：type 为行的种类，input_content 为这一行显示或已输入的内容，clickable 为 "0" 时已提交过
 */
public class LoginRegisterRecyclerEntity {
    private String type;
    private String input_content;
    private String clickable;

    public LoginRegisterRecyclerEntity(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInput_content() {
        return input_content;
    }

    public void setInput_content(String input_content) {
        this.input_content = input_content;
    }

    public String getClickable() {
        return clickable;
    }

    public void setClickable(String clickable) {
        this.clickable = clickable;
    }
}
