/*
 * Mutable holder for a video call request or reply. It carries phone, channel id and key, the
 * contact entity, both parties' names, a status string, an IM identity, an echo and an integer
 * response type. There are only getters and setters, so every field stays null or 0 until set.
 */
package com.pellavex.heartpro.imsdk.Message;

import com.pellavex.heartpro.bean.PhoneContactEntity;

/**
 * 发送视频电话
 */
public class ItemVideoTelephoneMessage {

    private String phone;
    private String echo;
    private String channelId;
    private String channelKey;
    private int responseType; //返回类型
    /**
     * Holds the reference passed to setContactEntity as it is; this class makes no copy.
     */
    private PhoneContactEntity contactEntity;
    private String partName;
    private String myName;
    private String statusBack;

    private String imIdentity;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    /**
     * The accessor pair is spelled getResponType and setResponType, but it reads and writes the
     * responseType field, so callers must use these spellings.
     */
    public int getResponType() {
        return responseType;
    }

    public void setResponType(int responseType) {
        this.responseType = responseType;
    }

    public PhoneContactEntity getContactEntity() {
        return contactEntity;
    }

    public void setContactEntity(PhoneContactEntity contactEntity) {
        this.contactEntity = contactEntity;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public String getStatusBack() {
        return statusBack;
    }

    public void setStatusBack(String statusBack) {
        this.statusBack = statusBack;
    }

    public String getImIdentity() {
        return imIdentity;
    }

    public void setImIdentity(String imIdentity) {
        this.imIdentity = imIdentity;
    }
}
