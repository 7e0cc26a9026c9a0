/*
 * Plain mutable holder for a condition's type, symbol, key and value, with no logic.
 */
package com.iss.electrocardiogram.dao;

public class NYWhere
{
	public int type;
	public String symbol;
	public String key;
	public Object value;
}
