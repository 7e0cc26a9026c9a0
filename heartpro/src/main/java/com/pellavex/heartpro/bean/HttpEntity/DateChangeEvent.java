package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 更换日期消息
 */
public class DateChangeEvent {
}
