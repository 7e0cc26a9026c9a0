package com.pellavex.heartpro.imsdk.Message;

import com.pellavex.heartpro.bean.MyLatLonPoint;

/**
 * Item  位置内容
 */
public class ItemLocationMessage {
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
    private String firstPicFilePath;

    public String getFirstPicFilePath() {
        return firstPicFilePath;
    }

    public void setFirstPicFilePath(String firstPicFilePath) {
        this.firstPicFilePath = firstPicFilePath;
    }
    private MyLatLonPoint myLatLonPoint;

    public MyLatLonPoint getMyLatLonPoint() {
        return myLatLonPoint;
    }

    public void setMyLatLonPoint(MyLatLonPoint myLatLonPoint) {
        this.myLatLonPoint = myLatLonPoint;
    }
    private String echo;

    public void setEcho(String echo) {
        this.echo = echo;
    }
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
    private float sizeRatio;

    public float getSizeRatio() {
        return sizeRatio;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    private String downPath;

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }
    private String headImage;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
