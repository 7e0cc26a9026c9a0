/*
 * Loads the native library ephcal at class initialization and declares two native methods it
 * implements.
 */
package com.ralvavia.util;

public class EphInterface {

	static {
		System.loadLibrary("ephcal");
	}

	public native void InitEcgHr();

	public native void EcgSampConvert(int[] p_ecg_raw, int[] p_ecg_flt,
			int[] p_step_data, int[] p_sampled_data, int p_ind_dat_len);

}
