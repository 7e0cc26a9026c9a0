package com.pellavex.heartpro.bean;

/**
 * 位置消息的经纬度与地址
 */
public class MyLatLonPoint implements java.io.Serializable {
}
