/*
 * Serializable holder for the text fields of a BLE first-match message: command code, type, imei,
 * protocol version, channel, length, result, gender, height, weight, flag and a remark. Every
 * value, including height, weight and length, is kept as a String and is not checked or converted
 * here. All fields but remark have a getter and setter.
 */
package com.brirotro.sdk.pef;

import java.io.Serializable;

public class BleFirstMatchBean implements Serializable {
    public static final long SERIAL_VERSION_UID = 804701817824813004L;
    public String commandCode;
    public String type;
    public String imei;
    public String protocolVersion;
    public String channeling;
    /**
     * Held as text like the others; nothing here relates it to the size of any other field.
     */
    public String length;
    public String result;
    public String gender;
    public String height;
    public String weight;
    public String flag;
    /**
     * It has no getter or setter and toString does not print it, so it is only reachable through
     * the public field.
     */
    public String remark = null;

    /**
     * All fields start as null, since nothing else is assigned here.
     */
    public BleFirstMatchBean() {
        super();
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order from commandCode to flag; a field that was never
        // set prints as "null".
        return "BleFirstMatchBean [commandCode=" + commandCode + ", type=" + type + ", imei=" + imei + ", protocolVersion=" + protocolVersion + ", channeling=" + channeling + ", length="
                + length + ", result=" + result + ", gender=" + gender + ", height=" + height + ", weight=" + weight + ", flag="
                + flag;
    }

    public String getChanneling() {
        return channeling;
    }

    public String getCommandCode() {
        return commandCode;
    }

    public String getFlag() {
        return flag;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getImei() {
        return imei;
    }

    public String getLength() {
        return length;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getResult() {
        return result;
    }

    public String getType() {
        return type;
    }

    public String getWeight() {
        return weight;
    }

    public void setChanneling(String channeling) {
        this.channeling = channeling;
    }

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
