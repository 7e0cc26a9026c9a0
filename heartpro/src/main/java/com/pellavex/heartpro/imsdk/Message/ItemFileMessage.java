package com.pellavex.heartpro.imsdk.Message;

/**
 * Item  文件内容
 */
public class ItemFileMessage {
    private String roleType;

    public String getRoleType() {
        return roleType;
    }
    private String fullname;

    public String getFullname() {
        return fullname;
    }
    private String expertNo;

    public String getExpertNo() {
        return expertNo;
    }
    private String headImage;

    public String getHeadImage() {
        return headImage;
    }
    private String title;

    public String getTitle() {
        return title;
    }
    private String fileType;

    public String getFileType() {
        return fileType;
    }
    private String src;

    public String getSrc() {
        return src;
    }
}
