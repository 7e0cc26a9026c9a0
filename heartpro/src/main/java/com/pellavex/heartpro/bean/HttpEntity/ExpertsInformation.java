/*
 * Serializable profile of an expert. It holds name, contact details, credentials, hospital and job
 * details, and media URLs. Specialties and services are each kept as paired id and name strings.
 * It also stores proof fields and a region hierarchy of province, city and area. Every field is a
 * String, so codes such as sex and type are compared as text.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class ExpertsInformation implements Serializable {

    /**
     * 专家信息实体类
     */
    private static final long serialVersionUID = 450716945434423890L;
    public String fullname;// 姓名
    public String mechanism;
    public String phone;
    public String email;
    public String expertNo;
    public String certificate;
    public String url;
    public String hospital;
    public String academy;
    public String department;
    public String job;
    public String title;
    public String education;
    public String workinglife;
    public String video;
    public String idea;
    public String sex;// 1，男 2，女
    public String specialIds;
    public String specialNames;// 专科以逗号分隔开（特珠符合）
    public String serviceNames;
    public String serviceIds;// 服务内容
    //	认证信息
    public String fProve;// 身份证证明
    public String zProve;// 职称证明
    public String pProve;// 医师证证明
    //地址:
    public String provinceid;
    public String hospitalLevel;//医院级别

    /**
     * Province, city and area each carry an id string and a name string, filled independently.
     */
    public String provincename;
    public String cityid;
    public String cityname;
    public String areaid;
    public String areaname;
    public String csId;//客服记录技能id;
    public String type;//1为认证 2为未认证
    public String typename;//认证 或 未认证
}
