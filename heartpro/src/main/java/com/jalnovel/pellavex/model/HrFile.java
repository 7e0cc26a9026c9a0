/*
 * Serializable record of one heart-rate file: start and end times as longs, average rate, type,
 * state, storage path, result and account.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class HrFile  implements Serializable {
	private static final long serialVersionUID = -8185223027913369157L;

	public long start_time;

	public long end_time;

	public int averageHr;

	public String type;

	public String state;

	public String path;

	public String result;

	public String account;

}
