/*
 * xUtils entity for the BluetoothDevice table with id, name and online-flag columns, separate from
 * Android's class of the same simple name.
 */
package com.iss.electrocardiogram.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="BluetoothDevice")
public class BluetoothDevice extends NYEntityBase
{
	@Column(column="id")
	public int id;
	@Column(column="name")
	public String name;
	@Column(column="isOnline")
	public boolean isOnline;
	
}
