/*
 * Full profile of an expert held as public String fields: personal details, employer,
 * qualifications with proof photos, region at three levels, contacts, and service and specialty
 * selections.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class ExpertsInformation implements Serializable {

	private static final long serialVersionUID = 450716945434423890L;
	public String fullname;
	public String mechanism;
	public String department;
	public String video;
	public String sex;
	public String education;
	public String job;
	public String idea;
	
	public String title;
	public String pProve;		//执业证明
	public String hospital;
	public String zProve;  //入职证明
	public String hospitalLevel;//医院级别
	public String workinglife;//执业年限
	/**
	 * Each region level has both an id field and a name field, so the two should be set together
	 * to stay in agreement.
	 */
	public String areaid;//地区
	public String areaname;//地区
	public String cityid;//城市
	public String cityname;//城市
	public String provinceid;//省份
	public String provincename;//省份 
	public String certificate; //职业资格证号
	public String academy;//学会
	public String fProve;//其他证明照片
	public String type; //机构类型
	public String email;//邮箱
	public String phone;//手机号
	public String csId;
	/**
	 * Ids and display names are kept in separate fields, so changing serviceIds or specialIds also
	 * means updating the matching names field.
	 */
	public String serviceIds;//服务类型
	public String specialIds;//专长
	public String serviceNames;//服务类型名称
	public String specialNames;//专长名称
	
	public String typename;
	
	
	public String url;
	
}
