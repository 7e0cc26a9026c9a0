package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

/**
 * 账号信息（appMvc/login、accountOfPhone 的返回）：attribute 是 json 字符串，解析后放在 attributeObj
 */
public class AccountEntity implements Serializable {
    private String error;
    private DataEntity data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private String fullname;
        private String nickname;
        private String phone;
        private String idString;
        private int sex;
        private String age;
        private String birthday;
        private int height;
        private int weight;
        private String headImage;
        private String email;
        private String company;
        private String introduction;
        private String isVip;
        private boolean isExpert;
        private String expertNo;
        private String csSex;
        private String csType;
        private String attribute;
        private String mindrayDeviceNoList;
        private AttributeEntity attributeObj;

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdString() {
            return idString;
        }

        public void setIdString(String idString) {
            this.idString = idString;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public boolean getIsExpert() {
            return isExpert;
        }

        public void setIsExpert(boolean isExpert) {
            this.isExpert = isExpert;
        }

        public String getExpertNo() {
            return expertNo;
        }

        public void setExpertNo(String expertNo) {
            this.expertNo = expertNo;
        }

        public String getCsSex() {
            return csSex;
        }

        public void setCsSex(String csSex) {
            this.csSex = csSex;
        }

        public String getCsType() {
            return csType;
        }

        public void setCsType(String csType) {
            this.csType = csType;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getMindrayDeviceNoList() {
            return mindrayDeviceNoList;
        }

        public void setMindrayDeviceNoList(String mindrayDeviceNoList) {
            this.mindrayDeviceNoList = mindrayDeviceNoList;
        }

        public AttributeEntity getAttributeObj() {
            return attributeObj;
        }

        public void setAttributeObj(AttributeEntity attributeObj) {
            this.attributeObj = attributeObj;
        }

        public static class AttributeEntity implements Serializable {
            private String imIdentity;
            private String imPassword;
            private CsAccountInfoEntity csAccountInfo;

            public String getImIdentity() {
                return imIdentity;
            }

            public void setImIdentity(String imIdentity) {
                this.imIdentity = imIdentity;
            }

            public String getImPassword() {
                return imPassword;
            }

            public void setImPassword(String imPassword) {
                this.imPassword = imPassword;
            }

            public CsAccountInfoEntity getCsAccountInfo() {
                return csAccountInfo;
            }

            public void setCsAccountInfo(CsAccountInfoEntity csAccountInfo) {
                this.csAccountInfo = csAccountInfo;
            }

            /**
             * 同一个客服账号，两种写法都可以取到
             */
            public CsAccountInfoEntity getCsAccountInfoEntity() {
                return csAccountInfo;
            }

            public static class CsAccountInfoEntity implements Serializable {
                private String account;
                private String fullname;
                private String attribute;
                private CsAttributeEntity attributeObj;

                public String getAccount() {
                    return account;
                }

                public void setAccount(String account) {
                    this.account = account;
                }

                public String getFullname() {
                    return fullname;
                }

                public void setFullname(String fullname) {
                    this.fullname = fullname;
                }

                public String getAttribute() {
                    return attribute;
                }

                public void setAttribute(String attribute) {
                    this.attribute = attribute;
                }

                public CsAttributeEntity getAttributeObj() {
                    return attributeObj;
                }

                public void setAttributeObj(CsAttributeEntity attributeObj) {
                    this.attributeObj = attributeObj;
                }

                public static class CsAttributeEntity implements Serializable {
                    private String imIdentity;
                    private String imPassword;

                    public String getImIdentity() {
                        return imIdentity;
                    }

                    public void setImIdentity(String imIdentity) {
                        this.imIdentity = imIdentity;
                    }

                    public String getImPassword() {
                        return imPassword;
                    }

                    public void setImPassword(String imPassword) {
                        this.imPassword = imPassword;
                    }
                }
            }
        }
    }
}
