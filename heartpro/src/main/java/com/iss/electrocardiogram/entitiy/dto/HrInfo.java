/*
 * Plain holder of an ip and port, a Bluetooth address, a base value and an age.
 */
package com.iss.electrocardiogram.entitiy.dto;

public class HrInfo
{
	public String ip;
	public int port;
	public String bluetoothAddress;
	public int baseValue;
	public int age;
}
