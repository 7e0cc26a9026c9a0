/*
 * Entity for the Hr30sType table with one type_name column, plus a selection flag that lives only
 * in memory, each with a getter and setter.
 */
package com.iss.electrocardiogram.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

@Table(name="Hr30sType")
public class Hr30sType extends NYEntityBase
{
	@Column(column="type_name")
    public String type_name;
	
	/**
	 * Transient keeps this flag out of the table, so it is never written and is not restored on
	 * load.
	 */
	@Transient
    public boolean isSelect;

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
}
