package com.iss.electrocardiogram.util;

import android.os.Environment;

import java.util.ArrayList;

/**
 * 心电数据的全局状态：30秒事件与运动模式的开关、采到的波形与心率、时间
 */
public class DataUtil {
	/** 贴片在局域网里的地址（TFTP 发文件给它） */
	public static String ip;
	/** 贴片用 TFTP 发来的文件（如 arrhyresults.xml）存放的目录 */
	public static String downloadDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/electrocardiogram/download/";

	/** 正在记录30秒事件（波形写入 hr30sDataList1/2 和 hr30sSB，不再发给实时界面） */
	public static boolean write30sData = false;
	/** 正在运动模式 */
	public static boolean writeSportData = false;
	public static int type = 0;

	/** 30秒事件的波形：1 供画图取走，2 供分析 */
	public static ArrayList<Integer> hr30sDataList1 = new ArrayList<Integer>();
	public static ArrayList<Integer> hr30sDataList2 = new ArrayList<Integer>();
	public static StringBuffer hr30sSB = new StringBuffer();
	/** 30秒事件中的心率 */
	public static ArrayList<Integer> hr30sHRList = new ArrayList<Integer>();
	/** 30秒事件的心率（界面显示值）与分析结果 */
	public static String hr30s;
	public static String hr30sArr;
	public static long hr30s_start_date;
	public static long hr30s_end_date;

	/** 运动中的心率与分析结果 */
	public static ArrayList<Integer> hrSport = new ArrayList<Integer>();
	public static String hrSportArr;
	public static long sport_start_date;
	public static long sport_end_date;

	/** 最近60分钟的心率，每秒一个 */
	public static ArrayList<Integer> hr60m = new ArrayList<Integer>();
}
