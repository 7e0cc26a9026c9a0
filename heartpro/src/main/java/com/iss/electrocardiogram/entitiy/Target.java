/*
 * Entity for the Target table whose equality compares only name, so two Targets with equal names
 * are equal whatever their fixed values.
 */
package com.iss.electrocardiogram.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Target")
public class Target extends NYEntityBase
{
	@Column(column = "name")
	public String name;
	@Column(column = "fixed")
	public Boolean fixed;

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof Target)
		{
			Target target = (Target) o;
			return name.equals(target.name);

		} else
		{
			// Arguments that are not Targets, including null, fall back to the inherited equals.
			return super.equals(o);

		}

	}

}
