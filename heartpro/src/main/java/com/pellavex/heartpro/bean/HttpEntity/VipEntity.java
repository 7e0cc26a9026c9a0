/*
 * Describes a VIP package: identity and pricing fields, expiry state, and two lists of nested
 * privilege and price entries.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.util.List;

public class VipEntity {
    
    public int id;//vip套餐编号
    public String vipName;//vip套餐名字
    public String vipDay;//vip套餐名字
    public String vipCode;//vip套餐code
    public int vipSaleFee;// vip正常价格
    public String vipImg;//会员头像
    public String expireTime;//vip到期时间
    public boolean expireStatus;//是否过期
    public List<Privileges> privileges;//特权表
    public List<PriceList> priceList;//价格表
    

    /**
     * Privileges and PriceList are inner classes, not static ones, so each instance keeps a
     * reference to an enclosing VipEntity.
     */
    public class Privileges{
        public int id;
        public String vipCode;
        public String privilegeCode;
        public String privilegeName;
    }

    /**
     * Each price entry carries its own vipDay and vipSaleFee, separate from the top-level fields
     * with the same names.
     */
    public class PriceList{
        public int vipDepositFee;//定金
        public String vipDay;
        public int vipSaleFee;//售价
        public int vipOriginalFee;//原价
        public boolean isDeposit;//是否已交定金
        public int jifen;
        public int growth;//成长值
        public String vipDayCode;//vip天数code
    }

}
