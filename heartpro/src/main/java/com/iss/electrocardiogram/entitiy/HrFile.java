/*
 * Serializable record of one session: start and end times, account, mode, result, average heart
 * rate, state and file path. It carries no table annotations.
 */
package com.iss.electrocardiogram.entitiy;

import java.io.Serializable;

public class HrFile implements Serializable
{
	//时间
	public long start_time;
	public long end_time;
	//人
	
	public String account;
	//模式
	public String type;
	//结果
	public String result;
	//心率
	public int averageHr;
	//状态
	public String state;
	//路径
	public String path;
	
	/**
	 * A fixed serialVersionUID lets older serialized copies still load after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -8185223027913369157L;
	
}
