package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 购买会员成功事件
 */
public class GetVipEvent {
}
