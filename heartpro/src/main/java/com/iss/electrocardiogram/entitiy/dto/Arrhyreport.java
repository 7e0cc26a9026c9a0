/*
 * Report object holding an event timestamp, an average heart rate as text and a list of result
 * strings, which it can join into one display string.
 */
package com.iss.electrocardiogram.entitiy.dto;

import java.util.ArrayList;

public class Arrhyreport {
	public int eventtimestamp;
	public String averagehr;
	public ArrayList<String> arrhyresults = new ArrayList<String>();
	
	
	public String getArrhyresultsString()
	{
		StringBuffer sb = new StringBuffer();
		for (String arrhyresult : arrhyresults)
		{
			sb.append(arrhyresult);
			sb.append("、");
		}
		
		// Each append adds a one-char separator, so cutting the last char drops the trailing one:
		// results A and B build A、B、 and return A、B, while an empty list returns the empty string.
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}
	
	@Override
	public String toString()
	{
		return "Arrhyreport [eventtimestamp=" + eventtimestamp
				+ ", averagehr=" + averagehr
				+ ", arrhyresults=" + arrhyresults + "]";
	}

	
	
}
