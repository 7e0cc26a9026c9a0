package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;
import java.util.List;

public class OrderEntity extends BaseResponse {


    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        /**
         * Gson builds this static class through its default constructor, so company keeps this
         * value whenever the response omits it.
         */
        public String company = "Example Health Ltd.";//公司名
        public String tag;//使用者身份特征（因样式用）
        public int id;//编号
        public String vipNo;//vip编号
        public String vipDayCode;//vip等级编号
        public String finish;//义诊订单评分
        public String type;//所属模块名
        public String information;//描述
        public String img;//头像地址
        /**
         * fee and originalFee are ints. Their unit is not stated here.
         */
        public int fee;//订单价格
        public int originalFee;//原始价格
        public String ordername;//名称
        public String createTime;//订单创建时间
        public String serviceNo;//服务编号
        public String serviceName;//订单名称
        public String orderContent;//订单内容
        public String orderImage;//订单图片地址
        public String remark;//备注
        public String telephone;//联系电话
        public String fullname;//真实名字
        public String paymethod;//	支付方式
        /**
         * Payment state arrives in both already_pay and paid. The two are parsed independently and
         * need not agree.
         */
        public boolean already_pay;//已支付标识
        public String serviceType;//所属板块
        public String OrderOrigin;//订单来源
        public int xin;//心跳
        public String timestr;//	操作时间
        public String address;//地址
        public String favor;
        public String street;//	街道
        public String area;//区域
        public boolean paid;//支付标识字段（布尔值）
        /**
         * Defaults to 1 for the same reason. An explicit 0 from the server still overrides it.
         */
        public int count = 1;//服务数量
        public String couponName;//如果使用过优惠券，返回优惠券名，否则为空串""
        public String couponNo;//如果使用过优惠券，返回优惠券编号，否则为空串""
        public String spId;//上传心跳配置的id
        public String knowledgeNo;//知识编号
        public String knowledgeType;//知识类型
        public String chargeNo;//服务编号
    }


}
