/*
 * Serializable record of a contact link. Its two getters fall back to a second field when the
 * primary one is null, so callers get one value whichever field the data filled.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class RelativeEntity implements Serializable {
    public String fullname;//用户昵称
    public String name;//医院
    public String phone;
    public String relativePhone;//亲友手机号
    public String relative;//关系组（1:非好友 2：好友）
    public String role;
    public String headImage;
    public String mindrayDeviceNo;
    public String mindrayDeviceNoList;//"mindrayDeviceNoList": "[\"91313-123456\",\"91313-223456\"]"
    public int status;//邀请状态  0: 邀请发出时状态，此时对方没有接受和拒绝；
    // 1: 邀请被接受后的状态； 2: 邀请被拒绝后的状态；

    public String getFullname() {
        // When fullname is null, name is returned instead, so the result is null only when both
        // are null.
        if (null == fullname) {
            return name;
        } else {
            return fullname;
        }
    }

    public String getRole() {
        // Falls back to relative when role is null; for example, a null role and a relative of "2"
        // gives "2".
        if (null == role) {
            return relative;
        } else {
            return role;
        }
    }
}
