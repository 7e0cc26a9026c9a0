package com.iss.electrocardiogram.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 一次 30 秒心电事件：时间、类型、心率、波形点和分析结果
 */
@Table(name = "Hr30s")
public class Hr30s extends NYEntityBase {
    @Column(column = "dateStr")
    public String dateStr;
    @Column(column = "dateStrEnd")
    public String dateStrEnd;
    @Column(column = "dateId")
    public String dateId;
    public Hr30sType hr30sType;
    @Column(column = "hr")
    public String hr;
    @Column(column = "type")
    public int type;
    @Column(column = "valuePoint")
    public String valuePoint;
    @Column(column = "filenamedat")
    public String filenamedat;
    @Column(column = "filepathpdf")
    public String filepathpdf;
    @Column(column = "filepathxml")
    public String filepathxml;
    @Column(column = "eventtimestamp")
    public long eventtimestamp;
    @Column(column = "averagehr")
    public String averagehr;
    @Column(column = "arrhyresults")
    public String arrhyresults;
}
