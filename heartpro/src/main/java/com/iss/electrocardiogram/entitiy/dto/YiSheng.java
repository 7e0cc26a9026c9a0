/*
 * NYEntityBase subclass with public name and price strings and no table annotations.
 */
package com.iss.electrocardiogram.entitiy.dto;

import com.iss.electrocardiogram.entitiy.NYEntityBase;

public class YiSheng extends NYEntityBase
{
	public String name;
	public String price;
}
