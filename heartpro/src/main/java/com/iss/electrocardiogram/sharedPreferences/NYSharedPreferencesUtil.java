/*
 * Wraps Android SharedPreferences with save and get methods that switch on the value's type, plus
 * string-set access, bulk removal and clear. The handle is static and opened only by the first
 * constructor call, so every instance reads and writes that first file, whatever name later
 * callers pass. Each write commits synchronously and returns whether it was stored.
 */
package com.iss.electrocardiogram.sharedPreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class NYSharedPreferencesUtil
{
	private static SharedPreferences sp;
	
	public NYSharedPreferencesUtil(Context c, String spName)
	{
		if (sp == null)
		{
			sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * The branch is chosen by the runtime type of v. Double, Short, sets and null match no branch,
	 * so they return false and nothing is written.
	 */
	public boolean save(String k, Object v)
	{
		if (v instanceof Boolean)
		{
			return sp.edit().putBoolean(k,Boolean.parseBoolean(""+v)).commit();
		}else if (v instanceof Float)
		{
			return sp.edit().putFloat(k,Float.parseFloat(""+v)).commit();
		}else if (v instanceof Integer)
		{
			return sp.edit().putInt(k,Integer.parseInt(""+v)).commit();
		}else if (v instanceof Long)
		{
			return sp.edit().putLong(k,Long.parseLong(""+v)).commit();
		}else if (v instanceof String)
		{
			return sp.edit().putString(k,""+v).commit();
		}
		
		return false;
	}
	
	@SuppressLint("NewApi")
	public boolean saveSet(String k, Set<String> set)
	{
		return sp.edit().putStringSet(k,set).commit();
	}
	
	/**
	 * Returns the stored value boxed, or false, 0, 0f, 0L or the empty string when the key is
	 * absent. Any other class returns null. Reading a key stored under a different type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public Object get(String k, Class classs)
	{
		if (classs == Boolean.class || classs == boolean.class)
		{
			return sp.getBoolean(k, false);
		}else if (classs == Float.class || classs == float.class)
		{
			return sp.getFloat(k, 0f);
		}else if (classs == Integer.class || classs == int.class)
		{
			return sp.getInt(k, 0);
		}else if (classs == Long.class || classs == long.class)
		{
			return sp.getLong(k, 0L);
		}else if (classs == String.class)
		{
			return sp.getString(k, "");
		}
		return null;
	}
	
	@SuppressLint("NewApi")
	public Set<String> getSet(String k)
	{
		return sp.getStringSet(k, new HashSet<String>());
	}
	
	/**
	 * All keys are removed through one editor and a single commit. A null array returns false,
	 * while an empty one still commits and returns that result.
	 */
	public boolean remove(String ... ks)
	{
		if (ks != null)
		{
			SharedPreferences.Editor edit = sp.edit();
			for (int i = 0; i < ks.length; i++)
			{
				edit.remove(ks[i]);
			}
			return edit.commit();
		}else
		{
			return false;
		}
	}
	
	public boolean clear()
	{
		return sp.edit().clear().commit();
	}
	
	
}
