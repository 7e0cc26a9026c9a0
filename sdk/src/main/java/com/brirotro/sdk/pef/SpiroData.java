/*
 * Serializable record of spirometry values (pef as an int; fev1 and fvc as floats, each with a
 * calibration float) plus the subject's age, gender, weight and height, an isUpdate flag, a crc
 * string and a device version. SpiroLinkDevice fills one with fixed values and hands it to
 * PefDataCodec when it builds reply frames.
 */
package com.brirotro.sdk.pef;

import java.io.Serializable;

public class SpiroData implements Serializable {
    public static final long SERIAL_VERSION_UID = 7195632126609890221L;
    public long id;
    public int pef;
    public float fev1;
    public float fvc;
    public float pefCalibration;
    public float fev1Calibration;
    public float fvcCalibration;
    public int age;
    public int gender;
    public int weight;
    public int height;
    public int isUpdate;
    public String crc;
    public String deviceVersion;

    public SpiroData() {
    }

    @Override
    public String toString() {
        // Builds a list that starts and ends with a comma, in the order pef, fev1, fvc, the three
        // calibrations, gender, age, height, weight, isUpdate; gender comes before age, and id,
        // crc and deviceVersion are left out. With the values from SpiroLinkDevice.initSpiroData
        // it reads ",659,3.56,4.56,0.0,0.0,0.0,1,23,183,78,0,".
        return "," + pef + "," + fev1 + "," + fvc + "," + pefCalibration + "," + fev1Calibration + "," + fvcCalibration + "," + gender
            + "," + age + "," + height + "," + weight + "," + isUpdate + ",";
    }

    public void setId(long id) {
        this.id = id;

    }

    public void setFvc(float fvc) {

        this.fvc = fvc;
    }

    public void setHeight(int height) {

        this.height = height;
    }

    public float getFev1() {

        return fev1;
    }

    public void setPef(int pef) {
        this.pef = pef;
    }

    public void setWeight(int weight) {
        this.weight = weight;

    }

    public float getFvcCalibration() {

        return fvcCalibration;
    }

    public int getGender() {
        return gender;
    }

    public int getHeight() {

        return height;
    }

    public long getId() {
        return id;
    }

    /**
     * The int field is widened to float on return, so a stored 1 comes back as 1.0f.
     */
    public float getIsUpdate() {

        return isUpdate;
    }

    public int getPef() {
        return pef;
    }

    public float getPefCalibration() {


        return pefCalibration;
    }

    public int getWeight() {

        return weight;
    }

    public float getFvc() {

        return fvc;
    }

    public float getFev1Calibration() {

        return fev1Calibration;
    }

    public int getAge() {
        return age;
    }

    public String getCrc() {
        return crc;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;

    }

    public void setPefCalibration(float pefCalibration) {

        this.pefCalibration = pefCalibration;
    }

    public void setAge(int age) {

        this.age = age;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public void setFev1(float fev1) {
        this.fev1 = fev1;
    }

    public void setGender(int gender) {

        this.gender = gender;
    }

    public void setFev1Calibration(float fev1Calibration) {

        this.fev1Calibration = fev1Calibration;
    }

    public void setFvcCalibration(float fvcCalibration) {
        this.fvcCalibration = fvcCalibration;

    }


}
