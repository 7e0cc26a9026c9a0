/*
 * Flat description of one service: number, integer fee, title, type and subtype. Most text
 * sections (care, product, service, days, reason, achieve, way, join, detail, operator, company)
 * are paired with a matching image field.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class DiscoveryServiceEntity {
    public String serviceNo;
    public int fee;
    public String title;
    public String type;
    public String subType;
    public String care;
    public String careImg;
    public String product;
    public String productImg;
    public String service;
    public String serviceImg;
    public String days;
    public String dayImg;
    public String reason;
    public String reasonImg;
    public String achieve;
    public String achieveImg;
    public String way;
    public String wayImg;
    public String join;
    public String detail;
    public String detailImg;
    public String joinImg;
    public String operator;
    public String operatorImg;
    public String companyName;
    public String companyImg;
}
