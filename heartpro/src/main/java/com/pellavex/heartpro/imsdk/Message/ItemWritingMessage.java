/*
 * Carries the identity of another user who is typing: expert number, full name, head image and
 * role type. These are the same four sender fields that ItemImageMessage holds, and all are plain
 * strings, null until set.
 */
package com.pellavex.heartpro.imsdk.Message;

/**
 * item 其他人正在输入消息
 */
public class ItemWritingMessage {
    private String expertNo;
    private String fullname;
    private String headImage;
    private String roleType;

    public String getExpertNo() {
        return expertNo;
    }

    public void setExpertNo(String expertNo) {
        this.expertNo = expertNo;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
