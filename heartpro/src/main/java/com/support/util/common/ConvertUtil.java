package com.support.util.common;

import android.content.Context;

/**
 * 单位转换工具类
 */
public class ConvertUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
