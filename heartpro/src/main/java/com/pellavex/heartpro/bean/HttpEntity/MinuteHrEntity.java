/*
 * Row type for the xUtils database table MinuteHrEntity, storing one long timestamp and int hr per
 * row.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "MinuteHrEntity")
public class MinuteHrEntity {
    public long _id;
    public long timestamp;
    public int hr;
}
