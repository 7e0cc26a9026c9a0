/*
 * Plain holder for a card's title, image, time, description, URL and notice.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class CardLiveEntity {
    public String title;
    public String img;
    public String time;
    public String description;
    public String url;
    public String remindInfomation;//相关通知
}
