package com.pellavex.heartpro.bean;

/**
 * 手机联系人
 */
public class PhoneContactEntity implements Cloneable, Comparable<PhoneContactEntity> {
    private String contactFirstLetter;

    public PhoneContactEntity() {
    }

    public PhoneContactEntity(Long contactId, String phoneNumber, String contactName, String contactFirstLetter) {
        this.contactid = String.valueOf(contactId);
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        this.contactFirstLetter = contactFirstLetter;
    }

    /**
     * 按姓名拼音排序
     */
    @Override
    public int compareTo(PhoneContactEntity o) {
        String a = contactFirstLetter == null ? "" : contactFirstLetter;
        String b = o.contactFirstLetter == null ? "" : o.contactFirstLetter;
        return a.compareTo(b);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    private String phoneStatus;

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }
    private String echo;

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }
    private String conversation;

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }
    private String contactid;

    public String getContactid() {
        return contactid;
    }
    private String contactName;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
    private String imIdentity;

    public String getImIdentity() {
        return imIdentity;
    }

    public void setImIdentity(String imIdentity) {
        this.imIdentity = imIdentity;
    }
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    private String id;

    public void setId(String id) {
        this.id = id;
    }
    private String headImageUrl;

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }
    private String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
    private int register;

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }
}
