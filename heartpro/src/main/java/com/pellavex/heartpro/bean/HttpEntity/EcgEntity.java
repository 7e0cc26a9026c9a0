/*
 * Record mapped to the EcgEntity table through the xUtils Table annotation. The ecg data is kept
 * as one String, with integer arr, hr and electricity values.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "EcgEntity")
public class EcgEntity {
    public long id;
    public int arr;
    public String ecg;
    public int hr;
    public int electricity;
    public long timestamp;
    public String arrCode;
}
