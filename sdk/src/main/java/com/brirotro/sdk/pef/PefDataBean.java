/*
 * Holds one comma-separated measurement frame with breathing data, filled field by field by
 * PefDataCodec.parsePefData. Header and personal fields stay as the strings read from the frame,
 * and the measured values are floats. The waveform string is kept in data, and setData decodes it
 * into the values list at the same time. The class is Serializable, so instances can be passed or
 * stored as a whole.
 */
package com.brirotro.sdk.pef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PefDataBean implements Serializable {
    /**
     * 类型
     */
    public String type;
    /**
     * IMEI
     */
    public String imei;
    /**
     * 版本号
     */
    public String protocolVersion;
    /**
     * 通道
     */
    public String channeling;
    /**
     * 数据包长度
     */
    public String length;
    /**
     * 总包数
     */
    public String sum;
    /**
     * 包序号
     */
    public String num;
    /**
     * 测试时间
     */
    public String date;
    /**
     * 性别
     */
    public String gender;
    /**
     * 年龄
     */
    public String age;
    /**
     * 身高
     */
    public String height;
    /**
     * 体重
     */
    public String weight;
    /**
     * PEF（L/min）
     */
    public float pefValue;
    /**
     * FEV1（L）
     */
    public float fev1Value;
    /**
     * FVC(L)
     */
    public float fvcValue;
    /**
     * MEF75(L/min)
     */
    public float mef75Value;
    /**
     * MEF50(L/min)
     */
    public float mef50Value;
    /**
     * MEF25(L/min)
     */
    public float mef25Value;
    /**
     * MMEF(L/min)
     */
    public float mmefValue;
    /**
     * 预留字段
     */
    public String reserve;
    /**
     * 呼吸波形数据
     */
    public String data;

    /**
     * 由 data 解析出的数值
     */
    public List<Integer> values;

    /**
     * CRC校验码;
     */
    public String crc;

    public String getAge() {
        return age;
    }

    public String getChanneling() {
        return channeling;
    }

    public String getDate() {
        return date;
    }

    public float getPefValue() {
        return pefValue;
    }

    public String getImei() {
        return imei;
    }

    public String getLength() {
        return length;
    }

    public String getNum() {
        return num;
    }

    public List<Integer> getValues() {
        return values;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getReserve() {
        return reserve;
    }

    public String getSum() {
        return sum;
    }

    public String getType() {
        return type;
    }

    public String getWeight() {
        return weight;
    }

    public void setFev1Value(float fev1Value) {
        this.fev1Value = fev1Value;
    }

    public void setFvcValue(float fvcValue) {
        this.fvcValue = fvcValue;
    }

    public String getCrc() {
        return crc;
    }

    public void setMef50Value(float mef50Value) {
        this.mef50Value = mef50Value;
    }

    public void setMef75Value(float mef75Value) {
        this.mef75Value = mef75Value;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setChanneling(String channeling) {
        this.channeling = channeling;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPefValue(float pefValue) {
        this.pefValue = pefValue;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGender() {
        return gender;
    }

    public float getFev1Value() {
        return fev1Value;
    }

    public float getFvcValue() {
        return fvcValue;
    }

    public String getHeight() {
        return height;
    }

    public float getMef25Value() {
        return mef25Value;
    }

    public float getMef50Value() {
        return mef50Value;
    }

    public float getMmefValue() {
        return mmefValue;
    }

    public float getMef75Value() {
        return mef75Value;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setValues(List<Integer> values) {
        this.values = values;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public void setMef25Value(float mef25Value) {
        this.mef25Value = mef25Value;
    }

    /**
     * Setting data always rebuilds values from it; setValues alone does not change data, so the
     * two agree only when data is set last.
     */
    public void setData(String data) {
        this.data = data;
        values = parseValues();
    }

    public String getData() {
        return data;
    }

    public void setMmefValue(float mmefValue) {
        this.mmefValue = mmefValue;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * 每两个字符按36进制解析为一个数值
     */
    public final List<Integer> parseValues() {
        // data must not be null; an empty string yields an empty list.
        List<Integer> values = new ArrayList<>();
        int value;
        int v1;
        int v2;
        // Each value uses two characters; with an odd length, the last character is ignored.
        for (int i = 0; i < data.length() / 2; i++) {
            v1 = data.charAt(i * 2);
            v2 = data.charAt(i * 2 + 1);
            // Digits keep their codes, and letters drop by 7, so 'A' follows '9'; after
            // subtracting '0', digits give 0-9 and 'A' to 'Z' give 10-35.
            if (v1 > '9') {
                v1 -= 7;
            }
            if (v2 > '9') {
                v2 -= 7;
            }
            v1 -= '0';
            v2 -= '0';
            // Example: "1A" gives v1 = 1 and v2 = 10, so the value is 1*36+10 = 46; "ZZ" gives
            // 35*36+35 = 1295.
            value = v1 * 36 + v2;
            values.add(value);
        }
        return values;
    }

    @Override
    public String toString() {
        // The output leaves out values and crc.
        return "PefDataFromBleBean [type=" + type + ", imei=" + imei + ", protocolVersion=" + protocolVersion
                + ", channeling=" + channeling + ", length=" + length + ", sum=" + sum + ", num=" + num + ", date="
                + date + ", gender=" + gender + ", age=" + age + ", height=" + height + ", weight=" + weight
                + ", pefValue=" + pefValue + ", fev1Value=" + fev1Value + ", fvcValue=" + fvcValue + ", mef75Value="
                + mef75Value + ", mef50Value=" + mef50Value + ", mef25Value=" + mef25Value + ", mmefValue="
                + mmefValue + ", reserve=" + reserve + ", data=" + data + "]";
    }

    /**
     * A fixed ID, so serialized instances still load after field changes that stay compatible.
     */
    public static final long serialVersionUID = -8990836439146126166L;
}
