/*
 * Entity for the RoleInfoEntity table with a person's full name and birthday as text, integer sex,
 * weight and height, plus ascriptionMemberNo and rolename strings.
 */
package com.iss.electrocardiogram.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="RoleInfoEntity")
public class RoleInfoEntity extends NYEntityBase
{
	@Column(column="fullname")
	public String fullname;
	@Column(column="birthday")
	public String birthday;
	@Column(column="sex")
	public int sex;
	@Column(column="weight")
	public int weight;
	@Column(column="height")
	public int height;
	@Column(column="ascriptionMemberNo")
	public String ascriptionMemberNo;
	@Column(column="rolename")
	public String rolename;
	
}
