package com.pellavex.heartpro.bean.HttpEntity;

public class YsydEntity {

    /**
     * fullName	n	string 项目名
     * type	n	string type字段有如下几种值：  "sheBeiYiliao"	设备义疗
     * "zhiNengYiZhen"	智能义诊
     * "yingYangShiDan" 营养食谱
     * id	n	int 预览编号
     * createTime	n	date 发表时间
     * typeText	n	string type字段转换成中文说明( "sheBeiYiliao"	设备义疗/"zhiNengYiZhen"	智能义诊/"yingYangShiDan" 营养食谱)
     * headImage	n	string 头像
     * location	n	string 拍照地点信息
     * title	n	string 标题
     * images	n	string 4张图片，用逗号分开
     */

    public String fullName;
    /**
     * type carries the code. typeText is only its display text.
     */
    public String type;
    public String typeText;
    public int id;
    public String createTime;
    public String headImage;
    public String title;
    public String location;
    /**
     * Per the notes above, this is up to four image addresses joined by commas, so split on commas
     * to use them.
     */
    public String images;
    public String tags;

}
