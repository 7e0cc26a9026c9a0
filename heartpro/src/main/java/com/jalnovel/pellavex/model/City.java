/*
 * Serializable record of a city: its name, two double coordinates, and integer city, province and
 * sort values.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class City implements Serializable {
	private static final long serialVersionUID = 7026101912493755188L;
	public String name;
	public double city_x;
	public double city_y;
	public int CityID;
	public int ProID;
	public int CitySort;
}
