package com.pellavex.heartpro.core.event;

/**
 * 验证码已发到手机：phone 为手机号，codeNo 为验证码编号
 */
public class PhoneVerificationCodeEvent {
    private String phone;
    private String codeNo;

    public PhoneVerificationCodeEvent(String phone, String codeNo) {
        this.phone = phone;
        this.codeNo = codeNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getCodeNo() {
        return codeNo;
    }
}
