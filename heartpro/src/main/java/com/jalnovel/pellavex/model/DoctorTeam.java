/*
 * Groups the Doctor records of one city with that city's name, code and coordinates; Java
 * serialization also needs the list instance itself to be Serializable.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;
import java.util.List;

public class DoctorTeam implements Serializable {
	private static final long serialVersionUID = 5181748825926817409L;
	
	public String cityName;	
	public double cityX;	
	public double cityY;	
	public String cityCode;
	public List<Doctor> users;
}
