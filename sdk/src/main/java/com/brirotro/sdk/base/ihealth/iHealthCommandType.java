/*
 * Integer command codes for the scale, counting up from 10000, with unknow equal to the base.
 * getTypeName reverses the mapping by reflection: it scans the public int fields and returns the
 * name of the first one whose value equals the given code. For example, 10006 gives
 * "set_scale_weightUnit", and 9999 or 10012 give null.
 */
package com.brirotro.sdk.base.ihealth;

import java.lang.reflect.Field;

/**
 * iHealth体重秤命令类型
 */
public class iHealthCommandType {
    /**
     * Private, so getFields never returns it. A code of 10000 still resolves through unknow, which
     * has the same value.
     */
    private final static int base_common = 10_000;

    public final static int unknow = base_common;
    // 获取设备信息
    public final static int read_scale_deviceInfo = base_common + 1;
    // 获取设备电量
    public final static int read_scale_battery = base_common + 2;
    // 获取用户信息（体重秤）
    public final static int read_scale_userInfo = base_common + 3;
    // 更新用户信息（体重秤）
    public final static int update_scale_userInfo = base_common + 4;
    // 删除用户信息（体重秤）
    public final static int delete_scale_user = base_common + 5;
    // 切换体重秤计量单位
    public final static int set_scale_weightUnit = base_common + 6;
    // 测量体重秤体重信息
    public final static int measure_scale_weight = base_common + 7;
    // 重置体重秤为初始状态
    public final static int reset_scale_device = base_common + 8;
    // 获取体重秤测量历史数据个数
    public final static int read_scale_historyDataCount = base_common + 9;
    // 获取体重秤测量历史数据
    public final static int read_scale_historyData = base_common + 10;
    // 删除历史数据
    public final static int delete_scale_historyData = base_common + 11;

    public static String getTypeName(int type) {
        try {
            // getFields returns only public fields, in no specified order. The class argument to
            // getInt is ignored for these static fields.
            Field[] fields = iHealthCommandType.class.getFields();
            for(Field field : fields) {
                if(field.getType() == int.class)
                    if(type == field.getInt(iHealthCommandType.class))
                        return field.getName();
            }
        } catch (Exception e) {
            // Any reflection failure is printed and the method falls through to returning null.
            e.printStackTrace();
        }
        return null;
    }
}
