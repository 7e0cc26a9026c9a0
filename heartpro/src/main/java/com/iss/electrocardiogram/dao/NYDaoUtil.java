/*
 * Binds NYDao to one fixed database file name, so every entity type goes to that same file.
 */
package com.iss.electrocardiogram.dao;

import android.content.Context;

public class NYDaoUtil<T> extends NYDao<T>
{
	
	static final String databaseName = "mr_hr.db";
	
	
	public NYDaoUtil(Context c, Class<T> t_class)
	{
		super(c, t_class, databaseName);
	}
	
}
