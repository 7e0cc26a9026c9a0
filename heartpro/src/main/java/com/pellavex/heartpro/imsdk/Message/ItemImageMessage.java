/*
 * Mutable holder for one image chat item. The sender fields say who sent it, the item fields
 * describe the file and its local and server copies, and listPosition with echo track a send that
 * may fail. It has no logic beyond getters and setters. The eight-argument constructor fills only
 * the item fields and leaves the sender fields, listPosition, echo and url to the setters.
 */
package com.pellavex.heartpro.imsdk.Message;

/**
 * Item  图片内容
 */
public class ItemImageMessage {
    //发送消息基本字段
    private String phone;
    private String expertNo;
    private String fullname;
    private String headImage;
    private String roleType;

    //Item内部属性
    private String type;
    private String fileId;
    private String certificate;
    /**
     * Stored as a plain long with no unit or range check, and it stays 0 when the no-argument
     * constructor is used.
     */
    private long timeStamp;
    /**
     * Kept exactly as given; nothing here computes or checks it, so any value, including zero or
     * negative, is stored unchanged.
     */
    private float sizeRatio;
    private String localPath;
    private String serverBigPath;
    private String serverSmallPath;

    //发送失败的细节！
    private int listPosition; //当前消息所在列表的位置
    /**
     * Stays null until setEcho is called, because neither constructor assigns it.
     */
    private String echo;

    private String url;
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExpertNo() {
        return expertNo;
    }

    public void setExpertNo(String expertNo) {
        this.expertNo = expertNo;
    }

    /**
     * Leaves every field at its default: all strings null and all numbers zero until setters run.
     */
    public ItemImageMessage() {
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

    /**
     * Fills only the item fields. localThumbPath is stored into localPath, so getLocalPath returns
     * it. Sender fields, listPosition, echo and url stay null or 0.
     */
    public ItemImageMessage(String type, String fileId, String certificate, long timeStamp, float sizeRatio, String localThumbPath, String serverBigPath, String serverSmallPath) {
        this.type = type;
        this.fileId = fileId;
        this.certificate = certificate;
        this.timeStamp = timeStamp;
        this.sizeRatio = sizeRatio;
        this.localPath = localThumbPath;
        this.serverBigPath = serverBigPath;
        this.serverSmallPath = serverSmallPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public String getServerBigPath() {
        return serverBigPath;
    }

    public void setServerBigPath(String serverBigPath) {
        this.serverBigPath = serverBigPath;
    }

    public String getServerSmallPath() {
        return serverSmallPath;
    }

    public void setServerSmallPath(String serverSmallPath) {
        this.serverSmallPath = serverSmallPath;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
