package com.pellavex.heartpro.imsdk.Message;

/**
 * Item  语音内容
 */
public class ItemVoiceMessage {
    private String certificate;

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    /**
     * "1" 表示已经播放过
     */
    private String voicePlayed;

    public boolean isVoicePlayed() {
        return "1".equals(voicePlayed);
    }

    public void setVoicePlayed(String voicePlayed) {
        this.voicePlayed = voicePlayed;
    }
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
    private String echo;

    public void setEcho(String echo) {
        this.echo = echo;
    }
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
    private String fullname;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
    private String headImage;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
    private String roleType;

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
    private String expertNo;

    public String getExpertNo() {
        return expertNo;
    }

    public void setExpertNo(String expertNo) {
        this.expertNo = expertNo;
    }
}
