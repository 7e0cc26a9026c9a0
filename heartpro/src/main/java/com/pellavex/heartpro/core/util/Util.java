package com.pellavex.heartpro.core.util;

import com.mindray.ecgpatch.acc.pedo_msg;
import com.pellavex.heartpro.bean.HttpEntity.LocationEntity;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 杂项工具
 */
public class Util {
    /**
     * 智柔贴片的异常类型代码与中文名
     */
    private static final Map<String, String> CHERO_CODE = new HashMap<String, String>();

    static {
        CHERO_CODE.put("ve", "室性早搏");
        CHERO_CODE.put("sve", "室上性早搏");
        CHERO_CODE.put("hrhigh", "心动过速");
        CHERO_CODE.put("hrlow", "心动过缓");
        CHERO_CODE.put("pause", "停搏");
        CHERO_CODE.put("hrsi", "窦性心律不齐");
        CHERO_CODE.put("vtgm", "室性三联律");
        CHERO_CODE.put("vbgm", "室性二联律");
        CHERO_CODE.put("vcpt", "室性早搏成对");
        CHERO_CODE.put("vt", "室速");
        CHERO_CODE.put("vf", "室颤");
        CHERO_CODE.put("sp", "窦性停搏");
        CHERO_CODE.put("af", "房颤");
        CHERO_CODE.put("fp", "房扑");
        CHERO_CODE.put("stgm", "室上性三联律");
        CHERO_CODE.put("sbgm", "室上性二联律");
        CHERO_CODE.put("scpt", "室上性早搏成对");
    }

    public static String cheroCodeCN(String code) {
        String cn = code == null ? null : CHERO_CODE.get(code);
        return cn == null ? (code == null ? "" : code) : cn;
    }

    /**
     * 秒数转成 mm:ss（超过一小时为 HH:mm:ss）
     */
    public static String secondToString(int second) {
        int h = second / 3600, m = second % 3600 / 60, s = second % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /**
     * 毫秒数转成 mm:ss
     */
    public static String durationToString(int millis) {
        return secondToString(millis / 1000);
    }

    /**
     * 用逗号连接
     */
    public static String listToString(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(o);
        }
        return sb.toString();
    }

    /**
     * 逗号分隔的字符串转成列表（空串为空列表）
     */
    public static List<String> stringsToList(String s) {
        if (s == null || s.trim().length() == 0) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(s.split(",")));
    }

    /**
     * 迈瑞贴片的心律代码（RealTimeFragment.getArrValue）对应的异常类型代码，与智柔贴片的代码同名
     */
    public static String mindrayCode(int arr) {
        switch (arr) {
            case 0:
                return "noise";
            case 1:
            case 23:
                return "hrlow";
            case 2:
                return "hrhigh";
            case 3:
            case 9:
                return "pause";
            case 5:
                return "svt";
            case 6:
                return "af";
            case 7:
                return "vt";
            case 8:
                return "vf";
            case 11:
                return "normal";
            default:
                return "other";
        }
    }

    /**
     * 写心电 csv：每个采样一行，制表符分隔：采样值、心率、异常类型代码、步数、纬度、经度、导联状态、贴片计步
     * （与智柔贴片的文件同样的列，亲友页 TelemetryViewUtil3 按这些列读）
     */
    public static void listToStringBr(List<Integer> samples, int hr, int arr, int step, LocationEntity location, int leadStatus,
                                      pedo_msg acc, BufferedWriter writer) throws IOException {
        for (Integer v : samples) {
            writer.write(v + "\t" + hr + "\t" + mindrayCode(arr) + "\t" + step + "\t" + (location == null ? 0 : location.latitude)
                    + "\t" + (location == null ? 0 : location.longitude) + "\t" + leadStatus + "\t" + (acc == null ? 0 : acc.step));
            writer.newLine();
        }
        writer.flush();
    }

    /**
     * 两个经纬度之间的距离（米）
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6378137;
        double a = Math.toRadians(lat1) - Math.toRadians(lat2);
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2)));
        return s * r;
    }
}
