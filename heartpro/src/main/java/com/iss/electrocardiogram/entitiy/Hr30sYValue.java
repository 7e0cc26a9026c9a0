package com.iss.electrocardiogram.entitiy;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 30 秒事件波形的纵坐标表
 */
@Table(name = "Hr30sYValue")
public class Hr30sYValue extends NYEntityBase {
}
